/*
 * Picks the route for the AI entry: "zhuj_ai_v2" only when a snapshot for the current account says
 * enabled, otherwise "zhuj_ai_chat". page() first uses the single cached snapshot if its key
 * matches and it is within its TTL. If not, ensure() starts or joins one shared fetch in gateScope
 * and waits at most BUDGET_MS for it. fetch() stores the result and launches rememberUser(), which
 * can switch the account key from the token form to the user form and re-key the snapshot.
 * markDisabled() and noteServerDisabled() overwrite the snapshot directly.
 */
package com.elvaria.jalderel.nav

import ai.template.AiTemplateParser
import ai.template.AiV2GateSnapshot
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * AI v2 路由守卫：命中缓存直接返回，否则在 [BUDGET_MS] 内等一次状态接口。
 */
object ZhujAiEntry {
    /**
     * Latest started fetch and the key it serves; replaced only while holding lock.
     */
    private var inflight: Inflight? = null
    private const val BUDGET_MS = 1_500L
    /**
     * One snapshot for whichever account wrote it last; a key mismatch in page() is treated as a
     * miss.
     */
    @Volatile private var snapshot: AiV2GateSnapshot? = null
    private val lock = Mutex()
    // 最近一次解析出来的 userId，以及它对应的 accessToken 指纹；指纹变化时清空 userId。
    @Volatile private var userId: String? = null
    @Volatile private var tokenStamp: Int? = null

    // 放进单例：生命周期与进程一致。
    private val gateScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Pairs a running fetch with its accountKey so callers for a different key never join it.
     */
    class Inflight(val key: String, val job: Deferred<AiV2GateSnapshot>)

    /** accountKey = u:<userId> 优先，t:<tokenFingerprint> 兜底，未登录空串。 */
    private fun accountKey(): String {
        val token = ZhujJalderelServices.api?.let { it.session.tokenStore.accessToken } ?: return ""
        if (token.isBlank()) return ""

        // 指纹取 token 的 hashCode（不是 token 本身）。
        val stamp = token.hashCode()
        // A new token, for example after switching accounts, drops the resolved id so the previous
        // user's key is not reused.
        if (tokenStamp != stamp) {
            tokenStamp = stamp
            userId = null
        }
        // Until rememberUser succeeds the key is "t:<stamp>"; afterwards it is "u:<id>" for the
        // same token.
        userId?.takeIf { it.isNotBlank() }?.let { return "u:$it" }
        return "t:$stamp"
    }

    /** 取已解析的用户 id（仅用于 accountKey），没有就退回 token 指纹。 */
    private suspend fun rememberUser(key: String) {
        // Resolves at most once per token, because accountKey() clears userId when the stamp
        // changes.
        if (userId != null) return
        val id = try {
            ZhujJalderelServices.auth().loadUser().id.takeIf { it.isNotBlank() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        } ?: return
        userId = id

        // 用户 id 已确认，把按该 key 记下的快照改挂到 u:<userId> 名下。
        snapshot?.let { s ->
            if (s.userKey == key) {
                snapshot = AiV2GateSnapshot(enabled = s.enabled, userKey = "u:$id", requestSucceeded = s.requestSucceeded, recordedAtMillis = s.recordedAtMillis)
            }
        }
    }

    /** 请求一次 AI v2 状态并写入快照；请求失败记为未成功、未启用。 */
    private suspend fun fetch(key: String): AiV2GateSnapshot {
        val fresh = try {
            val http = ZhujJalderelServices.aiV2().getStatus()
            // 200, 403 and 404 count as a real server answer; for example a 500 gives
            // requestSucceeded false and only the 30-second TTL.
            val serverFact = http.statusCode == 200 || http.statusCode == 403 || http.statusCode == 404
            val enabledBody = http.statusCode == 200 &&
                AiTemplateParser.isEnabledResponse(http.body)
            AiV2GateSnapshot(
                enabled = enabledBody && serverFact,
                userKey = key,
                requestSucceeded = serverFact,
                recordedAtMillis = zhujNowMillis()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AiV2GateSnapshot(enabled = false, userKey = key, requestSucceeded = false, recordedAtMillis = zhujNowMillis())
        }
        snapshot = fresh
        // Launched after the snapshot is written, so rememberUser can re-key it.
        gateScope.launch { rememberUser(key) }
        return fresh
    }

    /**
     * 失败默认回旧聊天：任何非明确 enabled 的结果都走 zhuj_ai_chat。
     */
    suspend fun page(): String {
        // 未登录直接走旧聊天，不发请求。
        if (!ZhujJalderelServices.loggedIn()) return "zhuj_ai_chat"

        val key = accountKey()
        if (key.isEmpty()) return "zhuj_ai_chat"
        val cached = snapshot
        val now = zhujNowMillis()
        if (cached != null && cached.userKey == key) {
            // 请求成功的快照保留 5 分钟，失败的保留 30 秒。
            val ttl = if (cached.requestSucceeded) 300_000L else 30_000L
            // Example: a successful snapshot recorded at 1000 and read at 301000 has age 300000,
            // which is not below the TTL, so it is refetched. A negative age also forces a
            // refetch.
            val age = now - cached.recordedAtMillis
            if (age >= 0L && age < ttl) return destination(cached, key)
        }

        // 单飞合并：同一 accountKey 的并发调用者都等这一个任务，超预算一律旧聊天。
        val pending = ensure(key)
        // 1500ms 只限制守卫等待，不取消底层 gateScope 任务。
        val recorded = withTimeoutOrNull(BUDGET_MS) { pending.await() }
        // A timeout yields null, so the result is the old chat route.
        return recorded?.let { destination(it, key) } ?: "zhuj_ai_chat"
    }

    private suspend fun ensure(key: String): Deferred<AiV2GateSnapshot> {
        // Lock-free fast path. A finished job is no longer active, so a new fetch starts.
        val running = inflight
        if (running != null && running.key == key && running.job.isActive) return running.job

        return lock.withLock {
            // Checked again under the lock so two callers that both missed the fast path do not
            // start two fetches for one key.
            val again = inflight
            if (again != null && again.key == key && again.job.isActive) {
                again.job
            } else {
                val job = gateScope.async { fetch(key) }
                inflight = Inflight(key, job)
                job
            }
        }
    }

    /** 只有属于该账号且明确 enabled 的快照才进 zhuj_ai_v2。 */
    private fun destination(snapshot: AiV2GateSnapshot?, userKey: String): String =
        if (snapshot != null && snapshot.userKey == userKey && snapshot.enabled) {
            "zhuj_ai_v2"
        } else {
            "zhuj_ai_chat"
        }

    /** 进程内标记：某端点返回 AI_V2_DISABLED 后调用，把当前账号记为已停用。 */
    fun markDisabled() {
        val key = accountKey()
        if (key.isEmpty()) return
        // requestSucceeded is true, so this "off" result is kept for the full 5-minute TTL.
        snapshot = AiV2GateSnapshot(
            enabled = false,
            userKey = key,
            requestSucceeded = true,
            recordedAtMillis = zhujNowMillis()
        )
    }

    /**
     * 403 且错误码为 AI_V2_DISABLED 时标记当前账号停用并返回 true。
     */
    fun noteServerDisabled(status: Int, body: String?): Boolean {
        return if (status == 403 && AiTemplateParser.parseHttpError(status, body).code == "AI_V2_DISABLED") {
            markDisabled()
            true
        } else false
    }

    /** 服务器明确的关闭事实：200 但未启用，或 403/404。 */
    fun explicitlyOff(status: Int, body: String?): Boolean =
        (status == 200 || status == 403 || status == 404) &&
            !(status == 200 && AiTemplateParser.isEnabledResponse(body))
}
