/*
 * Fills the Ktor HttpRequestBuilder passed to invoke. It appends a JSON Content-Type header, sets
 * the body to request or NullBody, and records WorkerRequest as the body type that content
 * negotiation uses to serialize it. Both mode branches run the same steps, so mode changes nothing
 * inside this method.
 */
package app.subscription

import app.model.WorkerRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.content.NullBody
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf

// Sets a JSON Content-Type header and the request body (mode 0 for a PATCH request, otherwise a POST request).
@OptIn(InternalAPI::class)
class WorkerRequestBuilder(
    val request: WorkerRequest?,
    val mode: Int
) : (Any?) -> Any? {
    /**
     * requestBuilder must be an HttpRequestBuilder, otherwise the cast throws ClassCastException.
     * Both branches return Unit.
     */
    override fun invoke(requestBuilder: Any?): Any? {
        when (mode) {
            0 -> {
                val requestBuilder2 = requestBuilder as HttpRequestBuilder
                // headers.append adds a value rather than replacing one, so a Content-Type set
                // earlier on the same builder stays next to this one.
                requestBuilder2.headers.append("Content-Type", ContentType.Application.Json.toString())
                // A null request falls back to NullBody as the body rather than leaving it unset.
                requestBuilder2.body = request ?: NullBody
                val bodyClass = WorkerRequest::class
                // If typeOf throws, the TypeInfo keeps only the class with a null Kotlin type
                // instead of failing the request.
                val bodyType = try {
                    typeOf<WorkerRequest>()
                } catch (e: Throwable) {
                    null
                }
                // The recorded type stays WorkerRequest even when the body is NullBody.
                requestBuilder2.bodyType = TypeInfo(bodyClass, bodyType)
                return Unit
            }

            else -> {
                val requestBuilder2 = requestBuilder as HttpRequestBuilder
                requestBuilder2.headers.append("Content-Type", ContentType.Application.Json.toString())
                requestBuilder2.body = request ?: NullBody
                val bodyClass = WorkerRequest::class
                val bodyType = try {
                    typeOf<WorkerRequest>()
                } catch (e: Throwable) {
                    null
                }
                requestBuilder2.bodyType = TypeInfo(bodyClass, bodyType)
                return Unit
            }
        }
    }
}
