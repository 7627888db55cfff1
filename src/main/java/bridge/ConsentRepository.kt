/*
 * Keeps a per-user AI consent record in shared preferences as three flags and reconciles it with
 * the server through GET, PUT and DELETE requests. syncConsent reads the local flags, sends a
 * pending revoke through deleteConsent, or else fetches the server state and decides the new local
 * flags and whether a follow-up PUT is needed. After each request returns, the network path checks
 * that the signed-in user is unchanged, and if it changed the result is dropped. Otherwise it
 * rereads the flags before writing them. sendRequest turns every response or exception into either
 * ConsentSuccess with the server version or a ConsentError.
 */
package bridge

import obtaro.TokenManager
import android.content.Context
import android.content.SharedPreferences
import app.model.JsonUtils
import app.subscription.ApiEnvelope
import consent.AiConsentSyncStep
import consent.ConsentAction
import consent.ConsentError
import consent.ConsentKeys
import consent.ConsentResult
import consent.ConsentState
import consent.ConsentSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.concurrent.ConcurrentHashMap

object ConsentRepository {
    @JvmField
    val mutex: Mutex = Mutex()

    @JvmField
    val cache: ConcurrentHashMap<String, Any?> = ConcurrentHashMap()

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // A pending revoke is sent first; otherwise the server state is fetched and reconciled locally.
    suspend fun syncConsent(context: Context, tokenManager: TokenManager, userId: String) {
        val currentState = readConsent(context, userId)
        val step = when {
            currentState.revokePending -> ConsentAction.DELETE
            else -> ConsentAction.GET
        }
        // A pending revoke ends the call after deleteConsent, so the same sync never also runs a
        // GET or PUT.
        val outcome = when (step) {
            ConsentAction.DELETE -> {
                deleteConsent(context, tokenManager, userId)
                return
            }

            else -> sendRequest(tokenManager, "GET")
        }
        // A user switch or logout during the request, or a missing id (null), discards the result
        // so one user's server state is never written under another user's keys.
        if (getUserId(tokenManager) != userId) {
            return
        }
        // Reread because the flags may have changed while the request was in flight.
        val baseState = readConsent(context, userId)
        // Example: server version 2 sets granted and synced. Version null or 0 with a local grant
        // that is not yet synced keeps the state and schedules a PUT. The same version with a
        // synced grant means the server no longer holds consent, so both flags are cleared. A
        // failed request keeps the state.
        val plan = when (outcome) {
            !is ConsentSuccess -> AiConsentSyncStep(baseState, null)
            else -> when {
                baseState.revokePending -> AiConsentSyncStep(baseState, null)
                (outcome.version ?: 0) >= 1 -> AiConsentSyncStep(
                    baseState.copy(
                        granted = true,
                        synced = true
                    ),
                    null
                )

                baseState.granted && !baseState.synced -> AiConsentSyncStep(baseState, ConsentAction.PUT)
                baseState.granted && baseState.synced -> AiConsentSyncStep(
                    baseState.copy(
                        granted = false,
                        synced = false
                    ), null
                )

                else -> AiConsentSyncStep(baseState, null)
            }
        }
        // The flags are persisted before the PUT, so they survive even if the PUT fails.
        writeConsent(context, userId, plan.local)
        if (plan.next !== ConsentAction.PUT) {
            return
        }
        putConsent(context, tokenManager, userId)
    }

    private fun getUserId(tokenManager: TokenManager): String? {
        val userJson = tokenManager.prefs.getString("user", null)
        val id = JsonUtils.getJsonString(userJson, "id").trim()
        // A missing user entry or a blank id gives null, which never equals the caller's userId.
        return if (id.length > 0) id else null
    }

    private fun readConsent(context: Context, userId: String): ConsentState {
        val prefs = context.getApplicationContext()
            .getSharedPreferences("zhuj_ai_consent", Context.MODE_PRIVATE)
        return ConsentState(
            readFlag(prefs, ConsentKeys.firstKey(userId)),
            readFlag(prefs, ConsentKeys.secondKey(userId)),
            readFlag(prefs, ConsentKeys.thirdKey(userId))
        )
    }

    /**
     * A null key or a stored value that cannot be read as a boolean counts as false.
     */
    private fun readFlag(prefs: SharedPreferences, key: String?): Boolean {
        if (key == null) {
            return false
        }
        return try {
            prefs.getBoolean(key, false)
        } catch (_: Throwable) {
            false
        }
    }

    private fun writeConsent(context: Context, userId: String, state: ConsentState) {
        // If any key cannot be built, nothing is written at all.
        val firstKey = ConsentKeys.firstKey(userId) ?: return
        val secondKey = ConsentKeys.secondKey(userId) ?: return
        val thirdKey = ConsentKeys.thirdKey(userId) ?: return

        val prefs = context.getApplicationContext()
            .getSharedPreferences("zhuj_ai_consent", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        if (state.granted) {
            editor.putBoolean(firstKey, true)
            // The first-grant timestamp is set once and kept across later writes, and is removed
            // only when the grant is cleared.
            if (!prefs.contains("${firstKey}_at")) {
                editor.putLong("${firstKey}_at", System.currentTimeMillis())
            }
        } else {
            editor.remove(firstKey)
                .remove("${firstKey}_at")
        }
        if (state.synced) {
            editor.putBoolean(secondKey, true)
        } else {
            editor.remove(secondKey)
        }
        if (state.revokePending) {
            editor.putBoolean(thirdKey, true)
        } else {
            editor.remove(thirdKey)
        }
        editor.apply()
    }

    suspend fun deleteConsent(context: Context, tokenManager: TokenManager, userId: String) {
        val outcome = sendRequest(tokenManager, "DELETE")
        if (getUserId(tokenManager) != userId) {
            return
        }
        val current = readConsent(context, userId)
        // The revoke flag is cleared only when DELETE succeeds and the user has not granted again
        // meanwhile; otherwise it stays set, so the next sync retries the DELETE.
        val updated = if (outcome is ConsentSuccess && !current.granted) {
            current.copy(revokePending = false)
        } else {
            current
        }
        writeConsent(context, userId, updated)
    }

    suspend fun putConsent(context: Context, tokenManager: TokenManager, userId: String) {
        val outcome = sendRequest(tokenManager, "PUT")
        if (getUserId(tokenManager) != userId) {
            return
        }
        val current = readConsent(context, userId)
        // Marks the grant synced only when the server confirms version 1 or more and the user
        // still grants consent with no revoke pending.
        val updated = if (outcome is ConsentSuccess && (outcome.version
                ?: 0) >= 1 && current.granted && !current.revokePending
        ) {
            current.copy(synced = true)
        } else {
            current
        }
        writeConsent(context, userId, updated)
    }

    suspend fun sendRequest(tokenManager: TokenManager, method: String): ConsentResult {
        return try {
            val client = ClientHolder.getClient(tokenManager)
            // Any method other than PUT or DELETE sends a GET.
            val response = when (method) {
                "PUT" -> client.putAiConsent(1)
                "DELETE" -> client.deleteAiConsent()
                else -> client.getAiConsent()
            } as ApiEnvelope<*>?
            val responseBody = response!!.data as JsonElement?
            val version = responseBody?.let {
                // A missing or non-integer version gives null, which callers treat as 0.
                it.jsonObject["version"]?.jsonPrimitive?.intOrNull
            }
            val statusCode = response!!.statusCode
            // Success needs a 2xx status, isSuccess and non-null data. For example, 401 maps to
            // UNAUTHORIZED, and a null response or a non-object body throws and ends as UNKNOWN.
            if (statusCode in 200..299 && response.isSuccess && response.data != null) {
                ConsentSuccess(version)
            } else when (statusCode) {
                401 -> ConsentError.UNAUTHORIZED
                403 -> ConsentError.FORBIDDEN
                else -> ConsentError.UNKNOWN
            }
        } catch (_: Exception) {
            ConsentError.UNKNOWN
        }
    }
}
