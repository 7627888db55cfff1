/*
 * Holds the one shared ApiClient injected by the host, plus a login flag published as a read-only
 * StateFlow. install stores the client and then sets the flag from whether the session's access
 * token is non-blank. markLoggedIn and markLoggedOut set the flag directly, and logging out also
 * resets navigation to the login shell. The profile loaders go through extension factories that
 * wrap the injected client, so they throw until install has run. A one-shot notice is stored
 * trimmed and cleared when it is consumed.
 */
package com.elvaria.jalderel.data

import com.elvaria.jalderel.nav.ZhujSessionNav
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.model.BroadcastInbox
import app.model.OrderHistory
import app.model.PendingTeamInvitation
import app.model.PromoTrialClaimResponse
import app.model.PromoTrialInfo
import app.model.SubscriptionInfo
import app.model.User
import app.subscription.ApiClient

/**
 * Jalderel 业务层宿主依赖的单例。
 *
 * 持有宿主注入的共享 [ApiClient] 与登录状态。
 */
object ZhujJalderelServices {
    /**
     * 由宿主通过 [install] 注入的共享 [ApiClient]；尚未注入时为 null。
     */
    @Volatile
    var api: ApiClient? = null
        /**
         * Only install can assign the client, so outside callers cannot replace or clear it.
         */
        private set

    private val _loggedIn = MutableStateFlow(false)

    /** 只读的登录状态。 */
    val loggedInState: StateFlow<Boolean> = _loggedIn.asStateFlow()

    /**
     * 一次性的登录提示文案，通过 [consumePendingLoginNotice] 读取后立即清空。
     */
    @Volatile
    private var pendingLoginNotice: String = ""

    /** @return 之前通过 [setPendingLoginNotice] 设置的文案（读取后清空），无则为空字符串 */
    fun consumePendingLoginNotice(): String {
        val notice = pendingLoginNotice
        pendingLoginNotice = ""
        return notice
    }

    /**
     * 注入 [ApiClient]（重复注入会覆盖），并同步登录状态。
     */
    fun install(client: ApiClient) {
        api = client
        // The flag is resynced after the assignment so that it reflects the new client's token; a
        // client whose token is blank leaves the flag false.
        syncLoggedIn()
    }

    /** 根据会话 token 是否存在，判断当前是否已登录。 */
    fun loggedIn(): Boolean = api?.session?.tokenManager?.accessToken?.isNotBlank() == true

    /** 将登录状态置为已登录，并广播给所有订阅者。 */
    fun markLoggedIn() {
        _loggedIn.value = true
    }

    /** 将登录状态置为未登录，并回到登录页。 */
    fun markLoggedOut() {
        _loggedIn.value = false
        ZhujSessionNav.resetToLoginShell()
    }

    /** 保存去掉首尾空白后的登录提示文案。 */
    fun setPendingLoginNotice(text: String) {
        pendingLoginNotice = text.trim()
    }

    // ── 我的页（ProfileViewModel）用到的读取与账号操作 ──

    suspend fun loadProfile(): User = auth().loadUser()

    suspend fun loadSubscription(): SubscriptionInfo = subscription().getSubscriptionInfo() as SubscriptionInfo

    suspend fun loadPromo(): PromoTrialInfo = subscription().getPromoTrial() as PromoTrialInfo

    /**
     * At runtime the cast checks only that the result is a List; a wrong element type would fail
     * later, when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadOrders(): List<OrderHistory> = subscription().getOrders() as List<OrderHistory>

    suspend fun loadBroadcastSummary(): BroadcastInbox = broadcasts().getBroadcastInbox() as BroadcastInbox

    suspend fun loadInvites(): List<PendingTeamInvitation> = teams().queryInvites()

    suspend fun claimPromo(): PromoTrialClaimResponse = subscription().claimPromoTrial() as PromoTrialClaimResponse

    /** 退出登录：通知服务端结束本会话（失败不拦截），清掉本地 token，再回到登录页。 */
    suspend fun logout() {
        val session = api?.session
        // The server logout is attempted only when a token loads, and runCatching discards any
        // failure so that the local sign-out below still runs.
        session?.loadToken()?.let { token -> runCatching { requireApi().logout(token) } }
        session?.signOut()
        // The flag is set false before the navigation reset, so observers already see the
        // logged-out state.
        markLoggedOut()
    }

    /** 根据当前会话 token 重新对齐登录状态标志。 */
    fun syncLoggedIn() {
        _loggedIn.value = loggedIn()
    }
}
