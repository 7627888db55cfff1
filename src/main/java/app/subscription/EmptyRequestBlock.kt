/*
 * Provides four shared request blocks, held in the companion, that accept an HttpRequestBuilder
 * and leave it unchanged.
 */
package app.subscription

import io.ktor.client.request.HttpRequestBuilder

// Request blocks that add nothing to the request
class EmptyRequestBlock(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
    // All four kinds act identically: a non-builder argument throws ClassCastException, and any
    // builder just yields Unit.
    if (kind == 0) {
    p1 as HttpRequestBuilder
    return Unit
    } else if (kind == 1) {
    p1 as HttpRequestBuilder
    return Unit
    } else if (kind == 2) {
    p1 as HttpRequestBuilder
    return Unit
    } else {
    p1 as HttpRequestBuilder
    return Unit
    }
    }

    /**
     * These instances can be reused freely because invoke stores nothing and reads only the
     * argument's type.
     */
    companion object {
        val GET_BLOCK = EmptyRequestBlock(0)
        val POST_BLOCK = EmptyRequestBlock(1)
        val DELETE_BLOCK = EmptyRequestBlock(2)
        val PUT_BLOCK = EmptyRequestBlock(3)
    }
}
