/*
 * Configures a Ktor request to carry, as JSON, the SetDefaultLogTemplateRequest given at
 * construction. invoke casts its argument to HttpRequestBuilder, sets the JSON content type, then
 * attaches the body.
 */
package app.subscription

import app.model.SetDefaultLogTemplateRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal class PostBodyWriter(private val body: SetDefaultLogTemplateRequest, private val caseIndex: Int) :
    Function1<Any?, Unit> {
    override fun invoke(`$this$apiPost`: Any?) {
        // Both branches do the same work, so caseIndex has no effect on the request.
        when (caseIndex) {
            0 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                request.contentType(ContentType.Application.Json)
                request.setBody(body)
            }
            else -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                request.contentType(ContentType.Application.Json)
                request.setBody(body)
            }
        }
    }
}
