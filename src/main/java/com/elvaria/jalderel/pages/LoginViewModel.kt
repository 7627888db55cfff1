/*
 * Drives a login screen by keeping one LoginUiState in a StateFlow that every handler replaces
 * through update, while coroutines in viewModelScope load captchas, send SMS codes, run the resend
 * countdown, perform logins and pick up a pending WeChat code. Each background task keeps its own
 * Job and a generation counter: starting a task cancels the previous Job and bumps the counter, so
 * only the newest run resets its busy flag in finally. Password, SMS, SMS-challenge and Apple,
 * Huawei and WeChat logins all enter through beginAuth and runAuth and end in finishAuthenticated,
 * which sets a route or a restore message for the UI to act on. Captcha loading runs only once
 * privacy has been accepted and the page is marked resumed, which is why onAppear, onPageResumed,
 * agreePrivacy and refreshCaptcha set pageResumed before calling startCaptcha.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.api.ErrorResult
import app.api.LoginResult
import app.api.Success
import app.api.sendCode
import app.api.sendSms
import app.api.smsLogin
import app.api.verifyCode
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.captchaHasGlyphs
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A blank notice leaves info null. A non-blank notice becomes the first info message.
 */
class LoginViewModel(
    internal val nav: ZhujNav,
    notice: String,
) : ViewModel() {
    /**
     * The privacy flag and the availability of each login option are read from nav once, at
     * construction. privacyOk is true only when the stored preference is exactly "1". The WeChat
     * option is checked again later by refreshWechatLogin.
     */
    private val _state = MutableStateFlow(
        LoginUiState(
            privacyOk = nav.prefs().getString("zhuj_jalderel_privacy") == "1",
            huaweiLogin = nav.supportsHuaweiLogin(),
            appleLogin = nav.supportsAppleLogin(),
            wechatLogin = nav.native_().isWechatInstalled() == "1",
            info = notice.takeIf { it.isNotBlank() },
        ),
    )

    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    private var captchaJob: Job? = null
    private var authJob: Job? = null
    private var frameClock: MonotonicFrameClock? = null
    private var pageResumed = false
    /**
     * The generation counters are compared inside launched coroutines. A run whose captured number
     * no longer matches has been superseded and leaves the shared state alone.
     */
    private var captchaGen = 0
    private var authGen = 0
    private var smsJob: Job? = null
    private var smsGen = 0
    private var pendingWechatJob: Job? = null
    private var countdownJob: Job? = null
    private var countdownGen = 0

    /**
     * pageResumed is set first because startCaptcha returns early while it is false.
     */
    fun onAppear() {
        pageResumed = true
        refreshWechatLogin()
        startCaptcha()
        consumePendingWechatIfAny()
    }

    /**
     * Repeated calls with the same value are ignored, so a second resume does not restart a
     * running captcha loop. Pausing cancels only the captcha loop; auth, SMS and countdown jobs
     * keep running.
     */
    fun onPageResumed(pageResumed: Boolean) {
        if (this.pageResumed == pageResumed) return
        this.pageResumed = pageResumed
        if (pageResumed) {
            refreshWechatLogin()
            startCaptcha()
        } else {
            captchaJob?.cancel()
        }
    }

    override fun onCleared() {
        captchaJob?.cancel()
        authJob?.cancel()
        smsJob?.cancel()
        countdownJob?.cancel()
        pendingWechatJob?.cancel()
        frameClock = null
        // Busy and loading flags are reset after the jobs are cancelled, so the last state left
        // behind is idle.
        update { it.copy(authBusy = false, codeBusy = false, captchaLoading = false) }
        super.onCleared()
    }

    /**
     * A null clock is ignored and the previously attached clock stays. With no clock at all, paint
     * draws without one.
     */
    fun attachFrameClock(clock: MonotonicFrameClock?) {
        if (clock != null) frameClock = clock
    }

    // Falls back to flushing snapshot changes when painting the frame fails.
    internal suspend fun paint() {
        val clock = frameClock
        try {
            if (clock != null) {
                withContext(clock) {
                    paintJalderelFrame()
                }
            } else {
                paintJalderelFrame()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            runCatching { Snapshot.sendApplyNotifications() }
        }
    }

    private fun refreshWechatLogin() {
        val installed = nav.native_().isWechatInstalled() == "1"
        if (_state.value.wechatLogin != installed) {
            update { it.copy(wechatLogin = installed) }
        }
    }

    fun onPhone(value: String) {
        // Keeps only digits and at most 11 of them. For example, "138-0013-8000-9" becomes
        // "13800138000".
        update { it.copy(phone = value.filter(Char::isDigit).take(11)) }
    }
    fun onUsername(value: String) {
        update { it.copy(username = value) }
    }
    fun onPassword(value: String) {
        update { it.copy(password = value) }
    }
    fun onSmsCode(value: String) {
        // SMS codes are cut to six digits. The challenge code below follows the same rule.
        update { it.copy(smsCode = value.filter(Char::isDigit).take(6)) }
    }
    fun onCaptchaCode(value: String) {
        update { it.copy(captchaCode = value) }
    }
    fun onChallengeCode(value: String) {
        update { it.copy(challengeCode = value.filter(Char::isDigit).take(6)) }
    }
    fun clearChallenge() {
        update { it.copy(challengeUser = "", challengeCode = "") }
    }
    fun onAgreed(v: Boolean) {
        update { it.copy(agreed = v) }
    }
    fun onSmsMode(v: Boolean) {
        update { it.copy(smsMode = v) }
    }
    fun agreePrivacy() {
        nav.prefs().setString("zhuj_jalderel_privacy", "1")
        update { it.copy(privacyOk = true) }
        // Agreeing counts as being on the page, so the captcha loop can start right away even
        // before onAppear.
        pageResumed = true
        startCaptcha()
    }
    fun dismissPending() {
        update { it.copy(pending = null) }
    }
    fun confirmPending() {
        // pending holds the auth kind that gate stored. Agreement is set before beginAuth runs so
        // the confirmed attempt is not gated again.
        val kind = state.value.pending ?: return
        update { it.copy(agreed = true, pending = null) }
        beginAuth(kind)
    }
    /**
     * Taps are ignored while an attempt is running. Without agreement, the kind is parked in
     * pending until confirmPending or dismissPending.
     */
    fun gate(name: String) {
        if (state.value.authBusy) return
        if (!state.value.agreed) {
            update { it.copy(pending = name) }
            return
        }
        beginAuth(name)
    }
    fun dismissFailure() {
        update { it.copy(failure = null) }
    }
    fun dismissRestoreMessage() {
        val next = state.value.let {
            // Navigation was held back while the restore message was shown. It now goes to
            // BindPhone or App, depending on the flag finishAuthenticated stored.
            if (it.pendingBindAfterRestore) LoginRoute.BindPhone.INSTANCE else LoginRoute.App.INSTANCE
        }
        update { it.copy(restoreMessage = null, pendingBindAfterRestore = false, route = next) }
    }
    fun consumeRoute() {
        update { it.copy(route = LoginRoute.None.INSTANCE) }
    }
    fun refreshCaptcha() {
        val st = state.value
        // The field is cleared and captchaLoading is set here, so the placeholder appears before
        // the restarted loop fetches.
        if (st.authBusy || !st.privacyOk) return
        pageResumed = true
        update { it.copy(captchaId = "", captchaSvg = "", captchaLoading = true) }
        captchaJob?.cancel()
        startCaptcha()
    }

    fun beginSms() {
        val st = state.value
        // Blocked while a send is running or the resend countdown is above zero. For example, with
        // smsLeft = 42 a tap does nothing.
        if (st.authBusy || st.codeBusy || st.smsLeft > 0) return
        if (st.phone.length != 11) {
            update { it.copy(error = "请输入正确的手机号") }
            return
        }
        // The generation is captured before launch, so the finally block of an earlier, cancelled
        // send cannot clear codeBusy for this one.
        val generation = ++smsGen
        smsJob?.cancel()
        update { it.copy(codeBusy = true, error = null) }
        val number = st.phone.trim()
        smsJob = viewModelScope.launch {
            try {
                if (ZhujJalderelServices.api == null) {
                    update { it.copy(error = "登录服务还没准备好，请稍后重试") }
                } else {
                    val (r, e) = zhujCall { ZhujJalderelServices.auth().sendSms(number) }
                    // A transport error takes priority over a server ErrorResult message. On
                    // success both are null, which clears any older error.
                    update { it.copy(error = e ?: (r as? ErrorResult)?.message) }
                    if (r is Success) {
                        update { it.copy(info = "验证码已发送") }
                        armCountdown(60)
                    }
                }
            } catch (err: CancellationException) {
                throw err
            } catch (err: Throwable) {
                update { it.copy(error = err.message?.takeIf { m -> m.isNotBlank() } ?: "发送失败") }
            } finally {
                if (generation == smsGen) {
                    update { it.copy(codeBusy = false) }
                }
            }
        }
    }

    private fun beginAuth(kind: String) {
        val st = state.value
        if (st.authBusy) return
        // Only these four kinds are validated. Any other kind, such as "apple", "huawei" or
        // "wechat", goes straight to runAuth.
        when (kind) {
            "login" -> if (st.username.isBlank() || st.password.isBlank()) {
                update { it.copy(error = "请输入用户名和密码") }
                return
            } else if (st.captchaCode.isBlank()) {
                update { it.copy(error = "请输入验证码") }
                return
            }
            "smsLogin" -> if (st.phone.length != 11 || st.smsCode.isBlank()) {
                update { it.copy(error = "请输入手机号和验证码") }
                return
            }
            "sendLoginSms" -> if (st.challengeUser.isBlank()) {
                update { it.copy(error = "短信验证状态已失效，请重新登录") }
                return
            }
            "verifyLoginSms" -> if (st.challengeCode.length < 4) {
                update { it.copy(error = "请输入短信验证码") }
                return
            }
        }
        // st was read before launch, so runAuth works with the form values from the moment of the
        // tap, even if fields change during the request.
        val generation = ++authGen
        authJob?.cancel()
        // A new attempt stops the WeChat polling loop so a late code cannot start a second login.
        pendingWechatJob?.cancel()
        update { it.copy(authBusy = true, error = null, failure = null) }
        authJob = viewModelScope.launch {
            // Painting first lets the authBusy state show before the network call starts.
            paint()
            try {
                runAuth(kind, st)
            } catch (err: CancellationException) {
                throw err
            } catch (err: Throwable) {
                update {
                    it.copy(
                        error = err.message?.takeIf { m -> m.isNotBlank() } ?: "登录失败",
                    )
                }
            } finally {
                // Only the latest auth attempt clears the busy flag.
                if (generation == authGen) {
                    update { it.copy(authBusy = false) }
                    paint()
                    paint()
                }
            }
        }
    }

    @Suppress("LongMethod", "UNCHECKED_CAST")
    private suspend fun runAuth(kind: String, st: LoginUiState) {
        // Returning early still passes through beginAuth's finally, which clears authBusy.
        if (ZhujJalderelServices.api == null) {
            update { it.copy(error = "登录服务还没准备好，请稍后重试") }
            return
        }
        val auth = ZhujJalderelServices.auth()
        when (kind) {
            "login" -> {
                val (r, e) = zhujCall { runAuthOutcome(auth, st) as ApiResult<LoginResult> }
                finishRunAuth(r, e)
            }
            "sendLoginSms" -> {
                val (r, e) = zhujCall { auth.sendCode(st) }
                update { it.copy(error = e ?: (r as? ErrorResult)?.message) }
                if (r is Success) {
                    update { it.copy(info = "登录短信已发送") }
                    armCountdown(60)
                }
            }
            "verifyLoginSms" -> {
                val (r, e) = zhujCall { auth.verifyCode(st) }
                update { it.copy(error = e ?: (r as? ErrorResult)?.message?.let { m -> visibleLoginError(m) }) }
                if (r is Success) finishAuthenticated(r.value.notice, LoginViewModelKt.shouldOfferBindPhone(r.value))
            }
            "smsLogin" -> {
                val (r, e) = zhujCall { auth.smsLogin(st) }
                update { it.copy(error = e ?: (r as? ErrorResult)?.message) }
                if (r is Success) finishAuthenticated(r.value.notice, LoginViewModelKt.shouldOfferBindPhone(r.value))
            }
            "apple" -> {
                // A cancelled Apple sign-in clears the error and shows nothing. An Apple error
                // string is shown as it is.
                val info = awaitAppleAuth { nav.native_().startAppleLogin(it) }
                if (info.cancelled) {
                    update { it.copy(error = null) }
                    return
                }
                if (info.error != null) {
                    update { it.copy(error = info.error) }
                    return
                }
                finishSocialLogin(info.identityToken) { c -> zhujCall { runAppleLogin(auth, info, c) as ApiResult<LoginResult> } }
            }
            "huawei", "wechat" -> {
                // If WeChat is no longer installed, the option is hidden and the attempt ends
                // without an error.
                if (kind == "wechat" && nav.native_().isWechatInstalled() != "1") {
                    update { it.copy(wechatLogin = false) }
                    return
                }
                // WeChat and Huawei both produce a code string. That string, which may carry an
                // "ERR:" prefix, is handled by finishSocialLogin.
                val code = if (kind == "wechat") {
                    awaitWechatAuthCode()
                } else {
                    awaitAuthCode { nav.native_().startHuaweiLogin(it) }
                }
                finishSocialLogin(code) { c ->
                    zhujCall { (if (kind == "wechat") runWechatLogin(auth, c) else runHuaweiLogin(auth, c)) as ApiResult<LoginResult> }
                }
            }
        }
    }

    /**
     * A login error may carry a challenge marked in the message text. For example,
     * "LOGIN_SMS_USER:u1｜LOGIN_SMS_PHONE:p1" gives challengeUser "u1" and challengePhone "p1", and
     * switches the screen to SMS verification.
     */
    private fun finishRunAuth(r: ApiResult<LoginResult>?, e: String?) {
        val msg = e ?: (r as? ErrorResult)?.message
        var user = ""
        if (msg != null) {
            // The user value runs up to the next full-width "｜" or to the end. The phone pattern
            // below may match an empty value.
            user = Regex("LOGIN_SMS_USER:([^｜]+)").find(msg)?.groupValues?.getOrNull(1).orEmpty()
        }
        if (user.isNotBlank()) {
            val phone = Regex("LOGIN_SMS_PHONE:([^｜]*)").find(msg.orEmpty())?.groupValues?.getOrNull(1).orEmpty()
            update {
                it.copy(
                    challengeUser = user,
                    challengePhone = phone,
                    challengeCode = "",
                    info = "需要短信验证",
                )
            }
        }
        // The error is set even when a challenge was found, after the message has passed through
        // visibleLoginError.
        val visible = msg?.let { m -> visibleLoginError(m) }
        update { it.copy(error = visible) }
        if (r is Success) {
            finishAuthenticated(r.value.notice, LoginViewModelKt.shouldOfferBindPhone(r.value))
            return
        }
        // Only a plain failure, with no challenge, empties the captcha input, raises the failure
        // dialog and restarts the captcha loop to get a new image.
        if (user.isBlank() && msg != null) {
            update { it.copy(captchaCode = "", failure = visible) }
            captchaJob?.cancel()
            startCaptcha()
        }
    }

    /**
     * Polls the native side up to 20 times, 200 ms apart, so about four seconds, for a WeChat code
     * delivered while the page was away. Polling stops once any auth attempt is busy.
     */
    private fun consumePendingWechatIfAny() {
        val job = pendingWechatJob
        if (job?.isActive == true) return
        if (state.value.authBusy) return
        pendingWechatJob = viewModelScope.launch {
            repeat(20) {
                if (!isActive || state.value.authBusy) return@launch
                val pending = nav.native_().consumePendingWechatCode().trim()
                if (pending.isNotEmpty()) {
                    // This path does not go through beginAuth, so it sets authBusy itself, and its
                    // finally always clears it.
                    update { it.copy(authBusy = true, error = null) }
                    paint()
                    try {
                        if (ZhujJalderelServices.api != null) {
                            val auth = ZhujJalderelServices.auth()
                            finishSocialLogin(pending) { c -> zhujCall { runWechatLogin(auth, c) as ApiResult<LoginResult> } }
                        } else {
                            update { it.copy(error = "登录服务还没准备好，请稍后重试") }
                        }
                    } finally {
                        update { it.copy(authBusy = false) }
                        paint()
                    }
                    return@launch
                }
                delay(200)
            }
        }
    }

    private suspend fun finishSocialLogin(
        authCode: String,
        reqLogin: suspend (String) -> Pair<ApiResult<LoginResult>?, String?>,
    ) {
        // Native errors arrive as "ERR:" plus text. A bare "ERR:" shows the default message
        // "登录未完成".
        if (authCode.startsWith("ERR:")) {
            update { it.copy(error = authCode.removePrefix("ERR:").ifBlank { "登录未完成" }) }
            paint()
            return
        }
        // The result of consumePendingWechatCode is discarded, and any exception it throws is
        // swallowed by runCatching.
        runCatching { nav.native_().consumePendingWechatCode() }
        paint()
        // reqLogin always returns a Pair, so null here can only mean the 45-second timeout ran
        // out.
        val timed = withTimeoutOrNull(45_000L) { reqLogin(authCode) }
        if (timed == null) {
            update { it.copy(error = "登录超时，请重试") }
            paint()
            return
        }
        val (r, e) = timed
        update { it.copy(error = e ?: (r as? ErrorResult)?.message?.let { m -> visibleLoginError(m) }) }
        (r as? Success)?.let { finishAuthenticated(it.value.notice, LoginViewModelKt.shouldOfferBindPhone(it.value)) }
        paint()
    }

    private fun startCaptcha() {
        val st = state.value
        if (!st.privacyOk || !pageResumed) return
        // Each start bumps captchaGen, so a superseded loop exits at its next check and does not
        // clear captchaLoading for the new one.
        val generation = ++captchaGen
        captchaJob?.cancel()
        captchaJob = viewModelScope.launch {
            while (isActive && pageResumed && generation == captchaGen) {
                // Waits for the services to be ready, checking every 200 ms, without leaving the
                // loop.
                if (ZhujJalderelServices.api == null) {
                    delay(200)
                    continue
                }
                val shown = state.value.captchaSvg
                // The loading indicator appears only when no usable captcha is shown, so a
                // scheduled renewal keeps the old image visible.
                if (shown.isBlank() || !captchaHasGlyphs(shown)) {
                    update { it.copy(captchaLoading = true) }
                    paint()
                }
                val outcome = try {
                    // outcome is null on timeout. Otherwise its first element is the loaded
                    // captcha, or null on failure.
                    withTimeoutOrNull(8_000L) { zhujCall { ZhujJalderelServices.auth().loadCaptcha() } }
                } finally {
                    if (generation == captchaGen) {
                        update { it.copy(captchaLoading = false) }
                    }
                }
                // Stops if the page paused or a newer loop started while the request was in
                // flight, so a stale captcha is never written.
                if (!isActive || !pageResumed || generation != captchaGen) return@launch
                val cap = outcome?.first
                // A shown captcha is renewed after a long pause, a failed one is retried sooner.
                if (cap != null && captchaHasGlyphs(cap.svg)) {
                    update { it.copy(captchaId = cap.sessionId, captchaSvg = cap.svg) }
                    paint()
                    delay(105_000L)
                } else {
                    if (cap != null) {
                        // A response without glyphs clears the shown captcha. After a timeout or
                        // failure, cap is null and the previous image stays.
                        update { it.copy(captchaId = "", captchaSvg = "") }
                    }
                    paint()
                    delay(10_000L)
                }
            }
        }
    }

    /**
     * With seconds = 60, smsLeft becomes 60 at once, then 59 after one second, down to 0 after
     * sixty seconds. Calling it again bumps countdownGen, so the old loop exits after its current
     * delay.
     */
    private fun armCountdown(seconds: Int) {
        val generation = ++countdownGen
        countdownJob?.cancel()
        update { it.copy(smsLeft = seconds) }
        countdownJob = viewModelScope.launch {
            var left = seconds
            while (left > 0) {
                delay(1_000L)
                // The generation check comes after the delay, so a replaced loop never writes a
                // stale count over the new one.
                if (generation != countdownGen) return@launch
                left--
                update { it.copy(smsLeft = left) }
            }
        }
    }

    /**
     * A non-blank notice takes priority. It is shown as restoreMessage with the route left at
     * None, and the bind-phone choice is stored until dismissRestoreMessage picks the route.
     */
    private fun finishAuthenticated(user: String?, needPhoneBind: Boolean = false) {
        val u = user?.takeIf { it.isNotBlank() }
        when {
            u != null -> update {
                it.copy(
                    info = null,
                    restoreMessage = u,
                    pendingBindAfterRestore = needPhoneBind,
                    route = LoginRoute.None.INSTANCE,
                )
            }
            needPhoneBind -> update { it.copy(route = LoginRoute.BindPhone.INSTANCE) }
            else -> update { it.copy(route = LoginRoute.App.INSTANCE) }
        }
    }

    /**
     * Reads the current value and writes the transformed copy back. This is a plain read followed
     * by a write, not a compare-and-set loop.
     */
    private inline fun update(transform: (LoginUiState) -> LoginUiState) {
        _state.value = transform(_state.value)
    }
}
