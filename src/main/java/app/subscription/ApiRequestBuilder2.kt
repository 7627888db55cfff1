package app.subscription

import app.model.WorkerRequest
import kotlin.reflect.typeOf

// Sets a JSON Content-Type header and the request body (mode 0 for a PATCH request, otherwise a POST request).
class ApiRequestBuilder2(
    val request: WorkerRequest?,
    val mode: Int
) : zc.c_2 {
    override fun invoke(requestBuilder: Any?): Any? {
        when (mode) {
            0 -> {
                val requestBuilder2 = requestBuilder as rb.c_2
                requestBuilder2.c.a("Content-Type", wb.c_2.a.toString())
                // A null request falls back to xb.b_2.a as the body rather than leaving it unset.
                requestBuilder2.d = request ?: xb.b_2.a
                val bodyClass = WorkerRequest::class
                // typeOf can throw when reflection is unavailable, so the body is then described
                // by its class alone with a null type.
                val bodyType = try {
                    typeOf<WorkerRequest>()
                } catch (e: Throwable) {
                    null
                }
                // Runs after the body is assigned, so the type info matches the body that was set.
                b0.b_2.j(bodyClass, bodyType, requestBuilder2)
                return lc.v_2.a
            }

            else -> {
                val requestBuilder2 = requestBuilder as rb.c_2
                requestBuilder2.c.a("Content-Type", wb.c_2.a.toString())
                requestBuilder2.d = request ?: xb.b_2.a
                val bodyClass = WorkerRequest::class
                val bodyType = try {
                    typeOf<WorkerRequest>()
                } catch (e: Throwable) {
                    null
                }
                b0.b_2.j(bodyClass, bodyType, requestBuilder2)
                return lc.v_2.a
            }
        }
    }
}
