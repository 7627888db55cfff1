package app.watermark

import app.model.ApiResponse
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.RequestConfigurator
import app.core.ViewBridge
import ee.o_2
import hd.r_2
import java.util.concurrent.CancellationException
import ne.i_2
import wb.t
import wb.v_2

// Fetches a project by id, retries once after a token refresh when the session was rejected,
// decodes the reply, and logs the request.
object WatermarkLoader {
    @JvmField
    var viewBridge: ViewBridge? = null
    /**
     * Volatile so a token written on one thread is seen by readers on others.
     */
    @Volatile
    @JvmField
    var sessionToken: String? = null

    @JvmStatic
    suspend fun fetchProject(
        client: ApiClient,
        cardId: String
    ): ApiEnvelope {
        val path = "projects/$cardId"
        val policy = RequestConfigurator(2)
        val method = t.f
        val start = id.d_2.a()
        try {
            val initialResponse = client.withSession(method, path, policy)
            val body = f3.b_2.k(initialResponse, hd.a_2.a)
            val shouldRetry = initialResponse.f() == v_2.h &&
                ApiClient.requiresAuth(path) &&
                !r_2.L0(body, "LOGIN_KICKED", false)
            var finalBody = body
            // The && short-circuits, so the token is refreshed only when a retry is warranted; if
            // refresh fails, the first response and body are kept.
            val finalResponse = if (shouldRetry && client.refreshToken()) {
                client.withSession(method, path, policy).also {
                    finalBody = f3.b_2.k(it, hd.a_2.a)
                }
            } else {
                initialResponse
            }

            // Receives the status after any retry, not the first one.
            client.handleUnauthorized(path, finalResponse.f())
            val json = client.json
            // A blank successful reply needs no decoding; a successful reply that is not an
            // envelope is first read as a bare JSON element, then as an envelope.
            val parsedResponse: ApiResponse<o_2>? =
                if (r_2.Y0(finalBody) && i_2.s(finalResponse.f())) {
                    ApiResponse(success = true)
                } else if (i_2.s(finalResponse.f()) && !client.looksLikeEnvelope(finalBody)) {
                    // Decode failures become null instead of throwing, so an unreadable body still
                    // gets logged and returned.
                    runCatching {
                        ApiResponse(success = true, data = json.b(finalBody, o_2.serializer()))
                    }.getOrNull() ?: runCatching {
                        client.json.b(finalBody, ApiResponse.serializer(o_2.serializer()))
                    }.getOrNull()
                } else {
                    runCatching {
                        json.b(finalBody, ApiResponse.serializer(o_2.serializer()))
                    }.getOrNull()
                }
            client.inspectBody(finalBody)
            // A null parse still counts as success here, since null?.success != false is true;
            // only an explicit false or the status check fails it.
            val success = parsedResponse?.success != false && i_2.s(
                finalResponse.f()
            )
            client.logRequest(
                method,
                path,
                finalResponse.f().a,
                id.a_2.c(id.e_2.a(start)),
                success,
                ApiClient.summarizeBody(
                    status = finalResponse.f().a,
                    success = parsedResponse?.success,
                    hasData = parsedResponse?.data != null,
                    message = null,
                    body = finalBody
                ),
                null,
                null
            )

            return ApiEnvelope(
                status = finalResponse.f().a,
                body = finalBody,
                response = parsedResponse
            )
        } catch (throwable: CancellationException) {
            // Cancellation is rethrown without logging; otherwise the Throwable catch below would
            // log it as a failed request.
            throw throwable
        } catch (cause: Throwable) {
            client.logRequest(
                method,
                path,
                0,
                id.a_2.c(id.e_2.a(start)),
                false,
                r_2.w1(
                    160,
                    cause.message ?: "error"
                )
            )
            // After logging with status 0, the original error is rethrown to the caller.
            throw cause
        }
    }
}
