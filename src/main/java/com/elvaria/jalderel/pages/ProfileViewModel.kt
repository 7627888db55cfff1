/*
 * Keeps the profile page state in one StateFlow and runs the page's network work on
 * viewModelScope. There are three separate streams. start launches a one-time initial load.
 * refreshSubscription runs a subscription fetch with its own generation counter. Button actions go
 * through run, which cancels the previous action and tracks busyAction. Generation counters let
 * only the newest job of each stream write its result back. After most asynchronous writes, paint
 * renders a frame on the attached frame clock.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.BroadcastInbox
import app.model.OrderHistory
import app.model.PromoTrialInfo
import app.model.SubscriptionInfo
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrameOn
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * nav gives access to the native bridge, which wechatDelete asks whether WeChat is installed.
 */
class ProfileViewModel(internal val nav: ZhujNav) : ViewModel() {

    private val _state = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    /**
     * The action currently launched by run; each new run call cancels it.
     */
    private var job: Job? = null
    private var loadJob: Job? = null
    private var subscriptionJob: Job? = null
    /**
     * Incremented by every run call, so a finishing block can tell whether a newer action has
     * taken over.
     */
    private var generation = 0
    private var subscriptionGeneration = 0
    private var started = false
    /**
     * The last nonzero tick passed to onAppear. Zero means none has been seen yet, so the first
     * real tick never triggers a subscription refresh.
     */
    private var seenAppearTick = 0
    private var smsCountdownJob: Job? = null
    private var smsCountdownGen = 0
    /**
     * Set only by a non-null attachFrameClock argument and cleared in onCleared.
     */
    private var frameClock: MonotonicFrameClock? = null

    private inline fun update(transform: (ProfileUiState) -> ProfileUiState) {
        _state.value = transform(_state.value)
    }

    /**
     * A null argument is ignored, so a clock attached earlier survives later calls made without
     * one.
     */
    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        if (frameClock != null) {
            this.frameClock = frameClock
        }
    }

    private suspend fun paint() {
        paintJalderelFrameOn(frameClock)
    }

    /**
     * Shows the full count at once and then lowers it once a second. For seconds = 60, smsLeft
     * goes 60, 59, … and reaches 0 after 60 ticks. Each call increments smsCountdownGen, so an
     * older loop stops at its next check even if its cancellation has not taken effect.
     */
    private fun armDeleteSmsCountdown(seconds: Int) {
        val gen = ++smsCountdownGen
        smsCountdownJob?.cancel()
        _state.value = _state.value.copy(smsLeft = seconds)
        smsCountdownJob = viewModelScope.launch {
            var remaining = seconds
            // 只有最新一次倒计时可以写回状态
            while (remaining > 0 && gen == smsCountdownGen) {
                delay(1000)
                remaining--
                if (gen != smsCountdownGen) break
                _state.value = _state.value.copy(smsLeft = remaining)
                paint()
            }
        }
    }

    // block 返回 true 时结束 loadingTag；generation 变了说明已有新任务接管。
    private fun run(tag: String, block: suspend () -> Boolean) {
        val gen = ++generation
        // The cancelled block never clears busyAction, so the new tag simply replaces it.
        job?.cancel()
        update { it.copy(busyAction = tag) }
        job = viewModelScope.launch {
            val finished = block()
            // A block that returns false (an account deletion that succeeded and signed out)
            // leaves busyAction set.
            if (finished && gen == generation) {
                update { it.copy(busyAction = "") }
                paint()
            }
        }
    }

    fun start() {
        // Runs only once per instance, even though onAppear calls it on every appearance.
        if (started) return
        started = true
        refreshSubscription()
        // The initial load runs on its own job, so it never shows a named loading state and
        // later actions do not cancel it; only logout does.
        loadJob = viewModelScope.launch {
            load()
        }
    }

    // 页面重新可见时重刷邀请 / 推荐信息 / 公告未读数；appear tick 变化时另刷订阅。
    // 订阅走独立流 (refreshSubscription)，不占 loadingTag。
    fun onAppear(seenAppearTick: Int) {
        val newTick = seenAppearTick
        // Example: ticks 0, 3, 3, 4. Tick 0 is ignored. Tick 3 is recorded without a refresh. The
        // repeated 3 causes nothing. Tick 4 triggers a refresh.
        val shouldRefreshSubscription =
            newTick != 0 && this.seenAppearTick != 0 && newTick != this.seenAppearTick
        if (newTick != 0) this.seenAppearTick = newTick
        start()
        if (shouldRefreshSubscription) refreshSubscription()
        viewModelScope.launch {
            // The three calls run one after another. A failed call yields null, which keeps the
            // current counts, but canBindUntil falls back to an empty string.
            val invites = zhujCall { profileViewModelOnAppear11() }.first
            val rel = zhujCall { profileViewModelOnAppear12() }.first
            val broadcast = zhujCall { profileViewModelLoad4() as BroadcastInbox }.first
            update { current ->
                current.copy(
                    teamPendingInvites = invites?.size ?: current.teamPendingInvites,
                    canBindUntil = rel?.canBindUntil ?: "",
                    broadcastUnread = broadcast?.unread ?: current.broadcastUnread
                )
            }
            paint()
        }
    }

    override fun onCleared() {
        job?.cancel()
        subscriptionJob?.cancel()
        smsCountdownJob?.cancel()
        // Dropping the clock means the ViewModel no longer holds a reference to it after it is
        // cleared.
        frameClock = null
        super.onCleared()
    }

    fun refreshSubscription() {
        val gen = ++subscriptionGeneration
        subscriptionJob?.cancel()
        // Clears the old subscription and shows Loading before the request, so stale data is never
        // shown next to the loading state.
        update {
            it.copy(
                subscription = null,
                subscriptionStatus = ProfileSubscriptionStatus.Loading,
                subscriptionError = null
            )
        }
        subscriptionJob = viewModelScope.launch {
            val (sub, subErr) = zhujCall { refreshSubscriptionInfo() as SubscriptionInfo }
            // A response from a refresh that a newer call has superseded is discarded.
            if (gen == subscriptionGeneration) {
                update {
                    it.copy(
                        subscription = sub,
                        subscriptionStatus = if (subErr == null) ProfileSubscriptionStatus.Loaded else ProfileSubscriptionStatus.Error,
                        subscriptionError = subErr
                    )
                }
                paint()
            }
        }
    }

    /**
     * Awaits each request in turn. A call that fails gives null, and its field falls back to a
     * default or to the current value. Only profileErr is reported, and only when no other error
     * is already showing.
     */
    private suspend fun load() {
        val (profile, profileErr) = zhujCall { profileViewModelLoad2() }
        // 订阅里已带 promo 时不再单独拉取
        val subscriptionPromo = _state.value.subscription?.promoTrial
        val remotePromo = if (subscriptionPromo != null) null else zhujCall { profileViewModelLoadRemote1() as PromoTrialInfo }.first
        val orders = zhujCall { profileViewModelLoad3() as List<OrderHistory>? }.first
        val broadcast = zhujCall { profileViewModelLoad4() as BroadcastInbox }.first
        val invites = zhujCall { profileViewModelLoad5() }.first
        val ref = zhujCall { profileViewModelLoad6() }.first

        update {
            it.copy(
                name = profile?.displayName ?: profile?.username ?: "",
                role = profile?.role ?: "",
                phone = profile?.phone ?: "",
                methods = profile?.deleteVerifyMethods ?: emptyList(),
                error = it.error ?: profileErr,
                busyAction = it.busyAction,
                broadcastUnread = broadcast?.unread ?: it.broadcastUnread,
                avatar = profile?.avatar ?: "",
                promo = subscriptionPromo ?: remotePromo ?: it.promo,
                orders = orders ?: it.orders,
                teamPendingInvites = invites?.size ?: 0,
                canBindUntil = ref?.canBindUntil ?: "",
                profileReady = true
            )
        }
        paint()
    }

    fun claimPromo() = run("promo") {
        val (grant, promoErr) = zhujCall { profileViewModelClaimPromo11() }
        // The claim counts as successful when there is no error and a grant came back, or when the
        // error starts with ALREADY_CLAIMED. No error with a null grant falls through to the
        // generic failure message.
        val already = promoErr?.startsWith("ALREADY_CLAIMED") == true
        val success = if (promoErr == null) grant != null else already
        if (success) {
            update { it.copy(error = null, info = "已开通 30 天高级会员") }
        } else {
            update { it.copy(error = promoErr ?: "领取失败") }
        }
        // 无错误 / 已领过 → 刷订阅,status 立刻反映新状态。
        if (promoErr == null || already) refreshSubscription()
        true
    }

    fun logout() = run("logout") {
        // Stops the initial load so it cannot fill in profile fields after logout.
        loadJob?.cancel()
        ZhujJalderelServices.logout()
        true
    }

    fun sendDeleteSms() = run("sms") {
        // The phone number captured here is the one the code is sent to.
        val phone = _state.value.phone
        val (_, sendErr) = zhujCall { sendDeleteSmsCode(phone) }
        update { it.copy(error = sendErr, info = if (sendErr == null) "验证码已发到绑定手机" else it.info) }
        if (sendErr == null) {
            // The countdown starts only after a successful send, and info is left unchanged on
            // error.
            armDeleteSmsCountdown(60)
        }
        true
    }

    fun wechatDelete() = run("wechatDelete") {
        // The bridge reports installation as a string, and anything other than "1" counts as not
        // installed.
        if (nav.native_().isWechatInstalled() != "1") {
            _state.value = _state.value.copy(error = "未安装微信，请先安装后再验证")
            return@run true
        }
        // The delete mode is captured before the wait of up to 90 seconds, so changing it in the
        // meantime does not affect this request.
        val gate = _state.value.deleteMode
        // A timeout after 90 s is turned into an ERR: result, so one path handles both the timeout
        // and errors from wechatDeleteCode.
        val z = withTimeoutOrNull(90_000L) { wechatDeleteCode() }
            ?: "ERR:微信验证超时，请重试"
        if (z.startsWith("ERR:")) {
            _state.value = _state.value.copy(error = z.removePrefix("ERR:"))
            return@run true
        }
        val code = z
        val (_, delErr) = zhujCall { wechatDeleteAccount(code, gate) }
        _state.value = _state.value.copy(error = delErr)
        if (delErr == null) {
            ZhujJalderelServices.setPendingLoginNotice("账号已进入注销流程，30 天冷静期内登录可恢复账号")
            ZhujJalderelServices.auth().session?.signOut()
            ZhujJalderelServices.markLoggedOut()
            // Returning false leaves busyAction set while the session is torn down.
            false
        } else {
            true
        }
    }

    fun deleteAccount() = run("delete") {
        val s = _state.value
        // With a bound phone, only the SMS code is required. Without one, only the password is
        // required.
        val reason = when {
            // 有绑定手机走短信验证码，否则走登录密码
            !s.phone.isBlank() && s.smsCode.isBlank() -> "请填写短信验证码"
            s.phone.isBlank() && s.password.isBlank() -> "请填写登录密码"
            else -> null
        }
        if (reason != null) {
            _state.value = _state.value.copy(error = reason)
            return@run true
        }
        val account = if (!s.phone.isBlank())
            // The SMS code is trimmed, but the password is sent exactly as typed.
            mapOf("phone" to s.phone, "code" to s.smsCode.trim())
        else
            mapOf("password" to s.password)
        val (_, accountErr) = zhujCall { profileViewModelDeleteAccount12(account, s) }
        _state.value = _state.value.copy(error = accountErr)
        if (accountErr == null) {
            ZhujJalderelServices.setPendingLoginNotice("账号已进入注销流程，30 天冷静期内登录可恢复账号")
            ZhujJalderelServices.auth().session?.signOut()
            ZhujJalderelServices.markLoggedOut()
            false
        } else {
            true
        }
    }

    fun toggleDeleteMode() = update {
        // "keep" becomes "delete", and any other value, including "delete", becomes "keep".
        it.copy(error = null, deleteMode = if (it.deleteMode == "keep") "delete" else "keep")
    }

    fun setDeleteMode(mode: String) = update { it.copy(error = null, deleteMode = mode) }

    fun onSmsCode(value: String) = update { it.copy(error = null, smsCode = value) }

    fun onPassword(value: String) = update { it.copy(error = null, password = value) }

    fun prepareDeleteDialog() = update {
        // Resets every field of the delete dialog so each opening starts in "keep" mode with empty
        // inputs.
        it.copy(error = null, info = "", deleteMode = "keep", smsCode = "", password = "", smsLeft = 0)
    }

    fun clearDeleteError() = update { it.copy(error = null) }

    fun report(message: String) = update { it.copy(error = message) }

    fun consumeRoute() = update { it.copy(route = ProfileRoute.None) }

    /**
     * Clearing canBindUntil ends the binding window shown on the page. paint is launched because
     * this function is not suspending.
     */
    fun markReferralBound(tip: String) {
        update { it.copy(error = null, info = tip, canBindUntil = "") }
        viewModelScope.launch { paint() }
    }
}
