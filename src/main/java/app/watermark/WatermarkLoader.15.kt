package app.watermark

import android.content.Context
import android.os.SystemClock
import app.api.ResponseException
import app.core.ViewBridge
import app.http.ResponseReader
import app.model.ApiResponse
import app.network.NetworkStatus
import app.richtext.TextLayoutHelper
import app.serialization.EmptyTypeSerializers
import app.session.HttpStatus
import app.session.IoDispatcher
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.RequestConfigurer
import app.time.Clock
import app.time.Clock2
import app.time.Duration
import app.types.TypeRef
import app.util.Dispatchers
import app.util.StringUtils
import java.util.concurrent.CancellationException
import json.JsonElement
import kotlinx.serialization.KSerializer

object WatermarkLoader {
    @Volatile
    var sessionToken: String? = null
    /**
     * Read and written only under the class lock in isCalledTooSoon.
     */
    var lastSyncTime = -1L
    var client: ViewBridge? = null

    suspend fun requestCreatorTransfer(
        apiClient: ApiClient,
        content: String,
        password: String?,
    ): ApiEnvelope {
        val path = "projects/$content/creator-transfer"
        val request = RequestConfigurer(password, 22)
        val startedAt = Clock2.markNow()
        return try {
            var response = apiClient.executeRequest(IoDispatcher.DEFAULT, path, request)
            var rawBody = ResponseReader.readText(response, Dispatchers.IO)
            // Repeat the request once after a session refresh when the server rejects it as unauthorized.
            if (response.status() == HttpStatus.UNAUTHORIZED &&
                apiClient.isRefreshable(path) &&
                !StringUtils.contains(rawBody, "LOGIN_KICKED", false) &&
                apiClient.refreshSession()
            ) {
                // Only one retry is made. Bodies containing LOGIN_KICKED are never retried, and
                // refreshSession runs only when every earlier check passes.
                response = apiClient.executeRequest(IoDispatcher.DEFAULT, path, request)
                rawBody = ResponseReader.readText(response, Dispatchers.IO)
            }
            apiClient.handleUnauthorized(path, response.status())

            val parsed = when {
                // A blank body with a success status gives an empty response instead of a parse
                // failure.
                StringUtils.isBlank(rawBody) && NetworkStatus.isSuccess(response.status()) -> ApiResponse<JsonElement>(
                    data = null,
                )

                // For a success status whose body apiClient does not accept, the whole body is
                // tried as bare data first, then as an envelope. Null means neither parse worked.
                NetworkStatus.isSuccess(response.status()) && !apiClient.isSuccess(rawBody) -> {
                    runCatching {
                        ApiResponse(
                            data = apiClient.json.decode(
                                rawBody,
                                JsonElement.serializer(),
                            ),
                        )
                    }.getOrNull() ?: runCatching {
                        apiClient.json.decode(rawBody, ApiResponse.serializer(JsonElement.serializer()))
                    }.getOrNull()
                }

                else -> runCatching {
                    apiClient.json.decode(rawBody, ApiResponse.serializer(JsonElement.serializer()))
                }.getOrNull()
            }
            apiClient.parseResponse(rawBody)
            // An explicit success=false in the body overrides a success status. A missing flag or
            // unparsed body falls back to the HTTP status.
            val succeeded = when (parsed?.success) {
                false -> false
                else -> NetworkStatus.isSuccess(response.status())
            }
            apiClient.debugLog(
                IoDispatcher.DEFAULT,
                path,
                response.status().code,
                Clock.toMillis(Duration.elapsedSince(startedAt)),
                succeeded,
                ApiClient.summarizeBody(
                    response.status().code,
                    parsed?.success,
                    parsed?.data != null,
                    null,
                    rawBody,
                ),
                null,
                null,
            )
            ApiEnvelope(
                statusCode = response.status().code,
                rawBody = rawBody,
                data = parsed,
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown before the generic handler so a cancelled coroutine is
            // neither logged as a failed request nor turned into an error.
            throw error
        } catch (error: Throwable) {
            // Status 0 records that no response was received.
            apiClient.debugLog(
                IoDispatcher.DEFAULT,
                path,
                0,
                Clock.toMillis(Duration.elapsedSince(startedAt)),
                false,
                StringUtils.truncate(160, error.message ?: "error"),
            )
            throw error
        }
    }

    fun saveStringMap(context: Context, key: String, value: HashMap<String, String>) {
        // The preferences file is named by key. Entries are only added or overwritten, never
        // removed.
        val edit = context.getSharedPreferences(key, 0).edit() ?: return
        for (key in value.keys) {
            edit.putString(key, value[key])
        }
        edit.commit()
    }

    fun toDisplayInfo(envelope: ApiEnvelope, fallback: String): ResponseException = ResponseException(
            envelope.rawBody,
            (envelope.message?.takeUnless(StringUtils::isBlank)
                ?: envelope.error.takeUnless { it == null || StringUtils.isBlank(it) }
                ?: fallback),
        envelope.statusCode,
    )

    fun isCalledTooSoon(): Boolean = synchronized(WatermarkLoader::class.java) {
        val now = SystemClock.elapsedRealtime()
        // Throttles to one accepted call per 3000 ms of monotonic time: a call at 10000 is
        // accepted, 12500 is refused, 13000 is accepted. Refused calls leave lastSyncTime
        // unchanged.
        if (now - lastSyncTime < 3000L) {
            true
        } else {
            lastSyncTime = now
            false
        }
    }

    fun TextLayoutHelper.requireTransferType(
        type: TypeRef,
    ): KSerializer<*> = mapType(type, true)
        ?: EmptyTypeSerializers.serializerNotRegistered(EmptyTypeSerializers.classOf(type))
}
