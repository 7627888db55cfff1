/*
 * Configures a request as JSON carrying a LogTrashIdsRequest, or an empty body when none is given.
 */
package app.subscription

import app.model.LogTrashIdsRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.content.NullBody
import io.ktor.http.contentType
import io.ktor.utils.io.InternalAPI
import io.ktor.util.reflect.typeInfo

class JsonBodyPoster(private val body: LogTrashIdsRequest?, private val kind: Int) : Function1<Any?, Any?> {
    @OptIn(InternalAPI::class)
    override fun invoke(p1: Any?): Any? {
    val builder: HttpRequestBuilder = p1 as HttpRequestBuilder
    // The content type is set before the body so the serializer encodes the body as JSON.
    builder.contentType(ContentType.Application.Json)
    // A null request becomes NullBody, and both branches record LogTrashIdsRequest as bodyType.
    if (body == null) {
    builder.body = NullBody
    builder.bodyType = typeInfo<LogTrashIdsRequest>()
    } else {
    builder.body = body
    builder.bodyType = typeInfo<LogTrashIdsRequest>()
    }
    return Unit
    }
}
