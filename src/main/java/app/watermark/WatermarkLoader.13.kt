package app.watermark

import app.core.ViewBridge
import app.model.ApiResponse
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.RequestConfigurator
import ee.o_2
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import wb.t
import wb.v_2

object WatermarkLoader {
    @JvmField @Volatile var sessionToken: String? = null

    @JvmField var client: ViewBridge? = null

    suspend fun rejectInvite(client: ApiClient, inviteId: String): ApiEnvelope<ApiResponse<o_2>?> {
        val path = "projects/invites/$inviteId/reject"
        val params = RequestConfigurator(json = false)
        val method = t.c
        val mark = TimeSource.Monotonic.markNow()
        try {
            var response = client.performRequest(method, path, params)
            var body = f3.b_2.k(response, Charsets.UTF_8)
            // One token refresh and retry, unless the server reports that the login was kicked
            if (response.f() == v_2.h && client.requiresAuth(path) && !body.contains("LOGIN_KICKED")) {
                if (client.refreshToken()) {
                    response = client.performRequest(method, path, params)
                    body = f3.b_2.k(response, Charsets.UTF_8)
                }
            }
            client.recordStatus(path, response.f())
            val json = client.json
            // An empty body is accepted as success without data when ne.i_2.s passes the status.
            val parsed: ApiResponse<o_2>? = if (body.isBlank() && ne.i_2.s(response.f())) {
                ApiResponse(success = true)
            } else if (ne.i_2.s(response.f()) && !client.isSuccess(body)) {
                // A bare JSON reply is wrapped as successful data; otherwise it is read as an envelope
                runCatching { ApiResponse(success = true, data = json.b(body, o_2.serializer())) }.getOrNull()
                    ?: runCatching { client.json.b(body, ApiResponse.serializer(o_2.serializer())) }.getOrNull()
            } else {
                // A body that fails to parse leaves parsed null instead of throwing.
                runCatching { json.b(body, ApiResponse.serializer(o_2.serializer())) }.getOrNull()
            }
            client.parseResponse(body)
            val apiSuccess = parsed?.success
            // A parsed envelope with success = false overrides the HTTP status check; an unparsed
            // body leaves the status check to decide.
            val success = if (apiSuccess == false) false else ne.i_2.s(response.f())
            val status = response.f().a
            val elapsed = mark.elapsedNow().inWholeMilliseconds
            val statusCode = response.f().a
            val summary = client.summarizeBody(statusCode, parsed?.success, parsed?.data != null, null, body)
            client.logRequest(method, path, status, elapsed, success, summary, null, null)
            return ApiEnvelope(response.f().a, body, parsed)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic handler, so a cancelled coroutine is
            // neither logged as a failed request nor wrapped.
            throw e
        } catch (e: Throwable) {
            val elapsed = mark.elapsedNow().inWholeMilliseconds
            // Failures are logged with status 0 and a message cut to 160 characters, then
            // rethrown.
            client.logRequest(method, path, 0, elapsed, false, (e.message ?: "error").take(160))
            throw e
        }
    }
}
