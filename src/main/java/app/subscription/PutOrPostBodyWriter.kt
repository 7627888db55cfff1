/*
 * Configures a Ktor request to send the LogRequest given at construction as a JSON body. invoke
 * casts its argument to HttpRequestBuilder, sets the JSON content type, then attaches the body.
 */
package app.subscription

import app.model.LogRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal class PutOrPostBodyWriter(private val body: LogRequest, private val caseIndex: Int) :
    Function1<Any?, Unit> {
    override fun invoke(`$this$apiPost`: Any?) {
        // All three branches are identical, so any caseIndex, in range or not, produces the same
        // request.
        when (caseIndex) {
            0 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                request.contentType(ContentType.Application.Json)
                request.setBody(body)
            }
            1 -> {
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
