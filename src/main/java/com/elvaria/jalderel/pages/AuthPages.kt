package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.activity.compose.BackHandler
import app.api.BindSuccess
import app.api.ErrorResult
import app.api.Success
import app.api.register
import app.api.sendMessage
import app.api.setName
import app.api.updateRealName
import app.api.NeedWechatReplace
import app.model.JsonUtils

import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.platform.LocalFocusManager
import com.tencent.kuikly.compose.ui.platform.LocalSoftwareKeyboardController
import com.tencent.kuikly.compose.ui.unit.dp

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.PhoneBindGate
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthPrivacyGate
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthPrimary
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthPage
import com.elvaria.jalderel.ui.paintJalderelFrame

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

const val PrivacyKey = "zhuj_jalderel_privacy"

@Composable
fun ZhujLoginForm(
    entryMode: Boolean,
    navigateAfterLogin: () -> Unit,
    notice: String,
    appearTick: Int,
) {
    val nav = rememberZhujNav()
    val owner = remember { ZhujViewModelOwner() }
    DisposableEffect(owner) {
        // The view model lives in this form's own store, not the host's, so it is cleared when the
        // form leaves composition.
        onDispose { owner.viewModelStore.clear() }
    }
    // The factory runs only on first creation in this owner, so later values of notice or nav are
    // not picked up.
    val vm: LoginViewModel = viewModel(viewModelStoreOwner = owner) { LoginViewModel(nav, notice) }
    val dismissKeyboard = rememberDismissKeyboard()
    val state = vm.state.collectAsState()
    val s by state
    val scope = rememberCoroutineScope()
    SideEffect {
        // This runs after every successful recomposition. The clock is null when the scope's
        // context has none.
        vm.attachFrameClock(scope.coroutineContext[MonotonicFrameClock])
    }

    // Tell the view model whenever the hosting page comes back to the foreground.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // This fires on every ON_RESUME, and the check below adds one more call, so
        // onPageResumed(true) can arrive several times in a row.
        val observer = LifecycleEventObserver { _, event ->
            if (event.targetState >= Lifecycle.State.RESUMED) {
                vm.onPageResumed(true)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        if (lifecycleOwner.lifecycle.currentState >= Lifecycle.State.RESUMED) {
            vm.onPageResumed(true)
        }
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // On dispose the view model is told the page is no longer resumed, even if no pause
            // event was seen.
            vm.onPageResumed(false)
        }
    }

    // This reruns when either key changes. onAppear is skipped until privacy is accepted, and
    // while appearTick is still 0.
    LaunchedEffect(appearTick, s.privacyOk) {
        if (s.privacyOk && appearTick > 0) {
            vm.onAppear()
        }
    }

    // Keyed on the route, so only a change of route relaunches this. In entry mode both targets
    // call navigateAfterLogin and leave the next page to the host.
    LaunchedEffect(s.route) {
        when (s.route) {
            LoginRoute.App.INSTANCE -> {
                vm.consumeRoute()
                if (entryMode) {
                    navigateAfterLogin()
                } else {
                    nav.open("zhuj_app")
                    nav.close()
                }
            }
            LoginRoute.BindPhone.INSTANCE -> {
                vm.consumeRoute()
                if (entryMode) {
                    navigateAfterLogin()
                } else {
                    nav.open("zhuj_bind_phone")
                    nav.close()
                }
            }
            else -> Unit
        }
    }

    Box(Modifier.fillMaxSize()) {
        AuthPage {
            ZhujLoginFormLambda(notice, vm, dismissKeyboard, state, nav)()
        }
        // The privacy gate, the agreement prompt, the failure and restore dialogs and the busy
        // cover draw over the form.
        ZhujLoginForm(nav, state, vm)
    }
}

@Composable
private fun rememberDismissKeyboard(): () -> Unit {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The lambda is rebuilt only when the focus manager or keyboard controller changes. A null
    // keyboard controller just skips hide().
    return remember(focusManager, keyboard) {
        {
            // force = false: focus is not cleared from an element that refuses to give it up.
            focusManager.clearFocus(false)
            keyboard?.hide()
        }
    }
}

@Composable
internal fun ZhujForgotPasswordForm() {
    val nav = rememberZhujNav()
    var step by remember { mutableIntStateOf(1) }
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var password1 by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }
    var action by remember { mutableStateOf("") }
    var resetOk by remember { mutableStateOf(false) }
    // Ticket starts at 0, so the effect's first launch does nothing. Each increment relaunches it
    // once with the current action.
    var ticket by remember { mutableIntStateOf(0) }
    var smsLeft by remember { mutableIntStateOf(0) }
    var busy by remember { mutableStateOf(false) }

    fun send() {
        // The busy flag blocks a second tap while a request is still running.
        if (busy) return
        // The length must be exactly 11; content is restricted only by the numeric keyboard.
        if (phone.length != 11) { error = "请输入正确的手机号"; return }
        error = null; action = "sms"; busy = true; ticket++
    }

    fun reset() {
        if (busy) return
        // The code needs at least 4 characters and the password at least 6, and both passwords
        // must match.
        if (code.length < 4) { error = "请输入验证码"; return }
        if (password.length < 6) { error = "密码至少6位"; return }
        if (password != password1) { error = "两次密码不一致"; return }
        error = null; action = "reset"; busy = true; ticket++
    }

    Box(Modifier.fillMaxSize()) {
        AuthPage(
            onBack = { nav.close() },
            title = "忘记密码",
        ) {
            AuthField(placeholder = "请输入手机号", value = phone, onValue = { phone = it; error = null },
                keyboardType = KeyboardType.Number, maxLength = 11)
            Spacer(Modifier.height(12.dp))
            if (step == 1) {
                AuthPrimary(
                    text = "发送验证码",
                    onClick = { send() },
                    enabled = !busy,
                )
            } else {
                AuthField(placeholder = "请输入验证码", value = code, onValue = { code = it; error = null },
                    keyboardType = KeyboardType.Number, maxLength = 6)
                Spacer(Modifier.height(12.dp))
                AuthField(placeholder = "新密码", value = password, onValue = { password = it; error = null }, password = true)
                Spacer(Modifier.height(12.dp))
                AuthField(placeholder = "确认密码", value = password1, onValue = { password1 = it; error = null }, password = true)
                Spacer(Modifier.height(14.dp))
                AuthPrimary(
                    text = "重新发送验证码",
                    onClick = {
                        step = 1; code = ""; password = ""; password1 = ""; smsLeft = 0
                        info = null
                    },
                    enabled = !busy,
                )
                Spacer(Modifier.height(12.dp))
                AuthPrimary(
                    text = "重置密码",
                    onClick = { reset() },
                    enabled = !busy,
                )
            }
            if (error != null) { Spacer(Modifier.height(8.dp)); AuthError(error!!) }
            if (info != null) { Spacer(Modifier.height(8.dp)); AuthInfo(info!!) }
            if (smsLeft > 0) { Spacer(Modifier.height(4.dp)); AuthInfo("${smsLeft}s") }
        }
        if (busy) AuthBusyCover(if (step == 1) "发送中..." else "提交中...")
        if (resetOk) AuthChoiceDialog(title = "提示", body = "密码重置成功", confirm = "确定", onDismiss = { nav.close() }, onConfirm = { nav.close() })
    }

    // Counts the SMS cooldown down one second per relaunch.
    LaunchedEffect(smsLeft) {
        // Each decrement changes the key and relaunches the effect. For example, 60 takes about 60
        // s to reach 0, where it stops.
        if (smsLeft > 0) {
            kotlinx.coroutines.delay(1000)
            smsLeft--
            paintJalderelFrame()
        }
    }

    // Each bump of ticket runs the pending action once.
    LaunchedEffect(ticket) {
        if (ticket == 0) return@LaunchedEffect
        try {
            val service = ZhujJalderelServices.auth()
            // Every action other than "sms" is treated as a password reset.
            when (action) {
                "sms" -> {
                    val (_, err) = zhujCall { service.sendSmsCode(phone, "reset-password") }
                    error = err
                    // The form moves to step 2 only after the code is sent, starting a 60 s
                    // cooldown.
                    if (err == null) { info = "验证码已发送"; step = 2; smsLeft = 60 }
                }
                else -> {
                    val (_, err) = zhujCall { service.updatePassword(phone, code, password) }
                    error = err
                    if (err == null) { info = null; resetOk = true }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a relaunch or leaving the page is not shown as an error.
            // The finally block still clears busy.
            throw e
        } catch (e: Throwable) {
            // A blank or missing exception message falls back to a fixed text.
            error = e.message.takeIf { !it.isNullOrBlank() } ?: "重置失败"
        } finally {
            busy = false
        }
    }
}

@Composable
internal fun ZhujRegisterForm() {
    val nav = rememberZhujNav()
    // Privacy counts as accepted only when the stored value is exactly "1".
    var privacyOk by remember { mutableStateOf(nav.prefs().getString(PrivacyKey) == "1") }
    var agreed by remember { mutableStateOf(false) }
    var showAskAgree by remember { mutableStateOf(false) }
    var busy by remember { mutableStateOf(false) }
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }
    var action by remember { mutableStateOf("") }
    var ticket by remember { mutableIntStateOf(0) }
    var smsLeft by remember { mutableIntStateOf(0) }

    fun submit() {
        if (busy) return
        // Without agreement the dialog is shown instead. Agreeing there calls submit again.
        if (!agreed) { showAskAgree = true; return }
        action = "go"; busy = true; ticket++
    }

    Box(Modifier.fillMaxSize()) {
        AuthPage(
        ) {
            AuthField(placeholder = "请输入账号", value = name, onValue = { name = it; error = null }, maxLength = 10)
            Spacer(Modifier.height(14.dp))
            AuthField(placeholder = "请输入手机号", value = phone, onValue = { phone = it; error = null },
                keyboardType = KeyboardType.Number, maxLength = 11)
            Spacer(Modifier.height(14.dp))
            AuthField(placeholder = "请输入验证码", value = code, onValue = { code = it; error = null },
                keyboardType = KeyboardType.Number)
            Spacer(Modifier.height(18.dp))
            AuthPrimary(
                text = "注册",
                onClick = { submit() },
                enabled = !busy,
            )

            if (info != null) { Spacer(Modifier.height(8.dp)); AuthInfo(info!!) }
            if (error != null) { Spacer(Modifier.height(8.dp)); AuthError(error!!) }
            if (smsLeft > 0) { Spacer(Modifier.height(8.dp)); AuthInfo("${smsLeft}s") }
        }
        if (showAskAgree) {
            AuthPrivacyGate(
                onDisagree = { showAskAgree = false },
                onPrivacy = { showAskAgree = false; nav.openAgreement("privacy") },
                onUser = { showAskAgree = false; nav.openAgreement("user") },
                onAgree = { agreed = true; showAskAgree = false; submit() },
                disagreeText = "取消",
            )
        }
    }

    // Counts the SMS cooldown down one second per relaunch.
    LaunchedEffect(smsLeft) {
        if (smsLeft > 0) {
            kotlinx.coroutines.delay(1000)
            smsLeft--
            paintJalderelFrame()
        }
    }

    // Each bump of ticket runs the pending action once.
    LaunchedEffect(ticket) {
        if (ticket == 0) return@LaunchedEffect
        try {
            val api = ZhujJalderelServices.api
            // Without an api the request is not attempted and a retry message is shown.
            if (api != null) {
                val auth = ZhujJalderelServices.auth()
                when (action) {
                    "sms" -> {
                        val sent = zhujCall { auth.sendMessage(phone) }
                        // A transport error takes precedence. Otherwise the ErrorResult message is
                        // used, and the error is null on Success.
                        error = sent.second ?: (sent.first as? ErrorResult)?.message
                        if (sent.first is Success) { info = "验证码已发送"; smsLeft = 60 }
                    }
                    else -> {
                        val outcome = zhujCall { auth.register(phone, code, name) }
                        error = outcome.second ?: (outcome.first as? ErrorResult)?.message
                        // On success the app page is opened and this page closes.
                        if (outcome.first is Success) { nav.open("zhuj_app"); nav.close() }
                    }
                }
            } else {
                error = "登录服务还没准备好，请稍后重试"
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error = e.message.takeIf { !it.isNullOrBlank() } ?: "注册失败"
        } finally {
            busy = false
        }
    }
}

@Composable
internal fun ZhujSetNameForm() {
    val nav = rememberZhujNav()
    var name by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    var ticket by remember { mutableIntStateOf(0) }

    Box(Modifier.fillMaxSize()) {
        AuthPage(
            onBack = { nav.close() },
            title = "设置昵称",
        ) {
            AuthField(placeholder = "请输入昵称", value = name, onValue = { name = it; error = null }, maxLength = 10)
            Spacer(Modifier.height(20.dp))
            AuthPrimary(
                text = "确定",
                onClick = { if (!busy) { busy = true; ticket++ } },
                enabled = !busy,
            )
            if (error != null) { Spacer(Modifier.height(8.dp)); AuthError(error!!) }
        }
        if (busy) AuthBusyCover("提交中...")
    }

    LaunchedEffect(ticket) {
        if (ticket == 0) return@LaunchedEffect
        try {
            val (saved, err) = zhujCall { ZhujJalderelServices.auth().setName(name) }
            error = err
            // A null error counts as success and leaves for the profile page.
            if (err == null) { nav.open("zhuj_profile"); nav.close() }
            if (saved != null && err == null) error = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error = e.message.takeIf { !it.isNullOrBlank() } ?: "提交失败"
        } finally {
            busy = false
        }
    }
}

@Composable
fun ZhujBindPhoneForm(
    embedded: Boolean = false,
    onBound: () -> Unit = {},
    onLogout: () -> Unit = {},
) {
    val nav = rememberZhujNav()
    // The user JSON, the gate decision and the initial name are read once per entry into
    // composition.
    val userJson = remember { PhoneBindGate.userJson() }
    val gated = remember { PhoneBindGate.requiresBind(userJson) }
    val initialName = remember { JsonUtils.getJsonString(userJson, "displayName") }
    var realName by remember { mutableStateOf(initialName) }
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var replace by remember { mutableStateOf(false) }
    var replaceMessage by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }
    var smsLeft by remember { mutableIntStateOf(0) }
    var busy by remember { mutableStateOf(false) }
    var ticket by remember { mutableIntStateOf(0) }
    var action by remember { mutableStateOf("") }
    var showExitConfirm by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    fun requestExit() {
        showExitConfirm = true
        scope.launch { paintJalderelFrame() }
    }

    fun doLogout() {
        showExitConfirm = false
        // A failing or missing session must not stop the logged-in state from being resynced
        // below.
        runCatching { ZhujJalderelServices.auth().session?.signOut() }
        ZhujJalderelServices.syncLoggedIn()
        if (embedded) {
            onLogout()
        }
    }

    fun finishBoundOk() {
        if (embedded) {
            onBound()
            return
        }
        nav.open("zhuj_app")
        nav.close()
    }

    fun skip() {
        nav.open("zhuj_app")
        nav.close()
    }

    // A user who must bind a phone cannot leave with the back key; ask to log out instead.
    if (gated) {
        // Back is intercepted only while the bind is required.
        BackHandler { requestExit() }
    }

    Box(Modifier.fillMaxSize()) {
        AuthPage(
            onBack = if (gated) { { requestExit() } } else { { nav.close() } },
            title = "绑定手机号",
            actionText = if (gated) "退出登录" else "跳过",
            onAction = if (gated) { { requestExit() } } else { { skip() } },
        ) {
            if (gated) {
                AuthField(placeholder = "请输入真实姓名", value = realName, onValue = { realName = it; error = null })
                Spacer(Modifier.height(12.dp))
            }
            AuthField(placeholder = "请输入手机号", value = phone, onValue = { phone = it; error = null },
                keyboardType = KeyboardType.Number, maxLength = 11)
            Spacer(Modifier.height(12.dp))
            AuthField(placeholder = "请输入验证码", value = code, onValue = { code = it; error = null },
                keyboardType = KeyboardType.Number, maxLength = 6)
            Spacer(Modifier.height(12.dp))
            AuthPrimary(
                text = if (smsLeft > 0) "${smsLeft}s" else "发送验证码",
                onClick = { if (!busy && smsLeft == 0) { error = null; action = "sms"; busy = true; ticket++ } },
                enabled = !busy && smsLeft == 0,
            )
            Spacer(Modifier.height(12.dp))
            AuthPrimary(
                text = "绑定",
                onClick = { if (!busy) { error = null; replace = false; action = "bind"; busy = true; ticket++ } },
                enabled = !busy,
            )
            if (error != null) { Spacer(Modifier.height(8.dp)); AuthError(error!!) }
            if (info != null) { Spacer(Modifier.height(8.dp)); AuthInfo(info!!) }
        }
        if (busy) AuthBusyCover("提交中...")
        if (replaceMessage != null) {
            AuthChoiceDialog(
                title = "提示",
                body = replaceMessage!!,
                confirm = "确定",
                onDismiss = { replaceMessage = null },
                onConfirm = { replaceMessage = null; replace = true; action = "bind"; busy = true; ticket++ },
            )
        }
        if (showExitConfirm) {
            AuthChoiceDialog(
                title = "提示",
                body = "确定退出登录？",
                confirm = "确定",
                onDismiss = { showExitConfirm = false },
                onConfirm = { doLogout() },
            )
        }
    }

    // Counts the SMS cooldown down one second per relaunch.
    LaunchedEffect(smsLeft) {
        if (smsLeft > 0) {
            kotlinx.coroutines.delay(1000)
            smsLeft--
            paintJalderelFrame()
        }
    }

    // Each bump of ticket runs the pending action once.
    LaunchedEffect(ticket) {
        if (ticket == 0) return@LaunchedEffect
        try {
            val auth = ZhujJalderelServices.auth()
            if (action == "sms") {
                val (_, err) = zhujCall { auth.sendSmsCode(phone, "bind") }
                error = err
                if (err == null) { info = "验证码已发送"; smsLeft = 60 }
                // Returning here still runs the finally block, so busy is cleared.
                return@LaunchedEffect
            }
            // The name is checked only for bind, so a code can be sent with the name empty.
            if (gated && realName.isBlank()) {
                error = "请输入真实姓名"
                return@LaunchedEffect
            }
            if (gated) {
                val trimmed = realName.trim()
                // The trimmed name is compared with the original, so an unchanged name makes no
                // update call.
                if (trimmed != initialName) {
                    val nameError = auth.updateRealName(trimmed)
                    if (nameError != null) {
                        error = nameError
                        return@LaunchedEffect
                    }
                }
            }
            val (outcome, err) = zhujCall { auth.bindAccount(phone, code, replace) }
            error = err
            when (outcome) {
                is BindSuccess -> finishBoundOk()
                is NeedWechatReplace -> replaceMessage = outcome.message
                // A null outcome means the error above is the only result.
                null -> Unit
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error = e.message.takeIf { !it.isNullOrBlank() } ?: "绑定失败"
        } finally {
            busy = false
        }
    }
}

/** Runs [start] and waits up to 90 seconds for it to report an Apple sign-in result. */
suspend fun awaitAppleAuth(start: ((String, String, String, Int?, String) -> Unit) -> Unit): AppleAuthOutcome {
    // withTimeoutOrNull cancels the wait after 90000 ms (90 s). The callback drops a result that
    // arrives after the timeout, or a second one, so the continuation is never resumed twice.
    val value = withTimeoutOrNull(90000L) {
        suspendCancellableCoroutine<AppleAuthOutcome> { cont ->
            val callback = AppleAuthCallback(cont)
            start { token, name, code, status, message -> callback(token, name, code, status ?: -1, message) }
        }
    }
    return value ?: AppleAuthOutcome(error = "登录超时，请重试")
}

/** Runs [start] and waits up to 90 seconds for an auth code; a timeout yields an "ERR:" message. */
suspend fun awaitAuthCode(start: ((String, Int?, String) -> Unit) -> Unit): String {
    // This uses the same 90 s wait as awaitAppleAuth. A late or repeated code is ignored once the
    // continuation is no longer active.
    val value = withTimeoutOrNull(90000L) {
        suspendCancellableCoroutine<String> { cont ->
            val callback = AuthCodeCallback(cont)
            start { code, status, message -> callback(code, status ?: -1, message) }
        }
    }
    // On timeout the result is a plain string with an "ERR:" prefix, not null, so callers must
    // check the prefix.
    return value ?: "ERR:登录超时，请重试"
}

/** Strips the internal SMS markers and the rate-limit prefix from a login error. */
fun visibleLoginError(message: String): String =
    message
        .replace(Regex("｜LOGIN_SMS_USER:[^｜]*"), "")
        .replace(Regex("｜LOGIN_SMS_PHONE:[^｜]*"), "")
        .removePrefix("RATE_LIMITED｜")
        .trim()
