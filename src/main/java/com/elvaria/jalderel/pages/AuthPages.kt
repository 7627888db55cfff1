/*
 * Compose screens for login, password reset, registration, setting a name and binding a phone,
 * plus suspend helpers that wait for native sign-in callbacks with a timeout. The login form keeps
 * its state in a LoginViewModel held by a private store that is cleared on dispose, and it
 * navigates whenever the view model's route changes. The other forms keep their input in
 * remembered state and do their network work in a LaunchedEffect keyed on an integer ticket. That
 * effect skips the initial zero, runs once for each new ticket value, stores any error and clears
 * busy in its finally block. SmsCountdownEffect drives the resend cooldown shared by the reset and
 * bind forms.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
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

/**
 * In entry mode, reaching the App or BindPhone route calls navigateAfterLogin. Otherwise it opens
 * the matching page and closes this one. notice is passed only to the view model factory, and to
 * the form content on each composition.
 */
@Composable
fun ZhujLoginForm(
    entryMode: Boolean,
    navigateAfterLogin: () -> Unit,
    notice: String,
    appearTick: Int,
) {
    val nav = rememberZhujNav()
    // The owner is remembered without keys, so each composition gets one store, and dispose clears
    // every view model in it.
    val owner = remember { ZhujViewModelOwner() }
    DisposableEffect(owner) {
        onDispose { owner.viewModelStore.clear() }
    }
    // The factory runs only on first creation in this owner, so later values of notice or nav are
    // not picked up.
    val vm: LoginViewModel = viewModel(viewModelStoreOwner = owner) { LoginViewModel(nav, notice) }
    val dismissKeyboard = rememberDismissKeyboard()
    val state = vm.state.collectAsState()
    val s by state
    val scope = rememberCoroutineScope()
    // SideEffect runs after each successful recomposition, so the view model always holds this
    // scope's current frame clock. The lookup yields null when the context has none.
    SideEffect {
        vm.attachFrameClock(scope.coroutineContext[MonotonicFrameClock])
    }

    // Tell the view model whenever the hosting page comes back to the foreground.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME targets RESUMED, so this reports resumes only. Pausing is not reported;
        // false is sent only on dispose.
        val observer = LifecycleEventObserver { _, event ->
            if (event.targetState >= Lifecycle.State.RESUMED) {
                vm.onPageResumed(true)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // This covers a page that is already resumed when the observer is added.
        if (lifecycleOwner.lifecycle.currentState >= Lifecycle.State.RESUMED) {
            vm.onPageResumed(true)
        }
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            vm.onPageResumed(false)
        }
    }

    // The effect restarts when appearTick or privacyOk changes. Accepting privacy while the tick
    // is still 0 does nothing until the tick rises.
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
            // The helper returns a function, which is called at once inside AuthPage's content.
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
    return remember(focusManager, keyboard) {
        {
            focusManager.clearFocus(false)
            keyboard?.hide()
        }
    }
}

@Composable
internal fun ZhujForgotPasswordForm() {
    val nav = rememberZhujNav()
    // Step starts at 1 and moves to 2 only after the code is sent.
    val step = remember { mutableIntStateOf(1) }
    val phone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val password1 = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val info = remember { mutableStateOf<String?>(null) }
    // The action selects what the ticket effect does: "sms" sends a code, and any other value,
    // null included, submits the reset.
    val action = remember { mutableStateOf<String?>(null) }
    val resetOk = remember { mutableStateOf(false) }
    val ticket = remember { mutableIntStateOf(0) }
    val smsLeft = remember { mutableIntStateOf(0) }
    val busy = remember { mutableStateOf(false) }

    Box(Modifier.fillMaxSize()) {
        AuthPage(
            onBack = { nav.close() },
            title = "忘记密码",
        ) {
            ForgotPasswordFormFields(phone, error, step, code, password, password1, info, busy, action, ticket, smsLeft)()
        }
        ForgotPasswordFormContent(nav, resetOk, busy, step)()
    }

    SmsCountdownEffect(smsLeft)

    // Each bump of ticket runs the pending action once.
    LaunchedEffect(ticket.intValue) {
        // A zero ticket means nothing is requested yet, so the first composition makes no call.
        if (ticket.intValue == 0) return@LaunchedEffect
        try {
            val service = ZhujJalderelServices.auth()
            when (action.value) {
                "sms" -> {
                    val (_, err) = zhujCall { ZhujForgotPasswordFormSendCode(service, phone) }
                    error.value = err
                    // A successful send moves to step 2 and starts the 60-second cooldown that
                    // SmsCountdownEffect counts down.
                    if (err == null) { info.value = "验证码已发送"; step.intValue = 2; smsLeft.intValue = 60 }
                }
                else -> {
                    val (_, err) = zhujCall { ZhujForgotPasswordFormSubmit(service, phone, code, password) }
                    error.value = err
                    if (err == null) { info.value = null; resetOk.value = true }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A null or blank exception message falls back to the fixed failure text.
            error.value = e.message.takeIf { !it.isNullOrBlank() } ?: "重置失败"
        } finally {
            // Busy is cleared even on cancellation, so the cover never stays up after the effect
            // ends.
            busy.value = false
        }
    }
}

@Composable
internal fun ZhujRegisterForm() {
    val nav = rememberZhujNav()
    ZhujRegisterForm(nav)
}

@Composable
internal fun ZhujSetNameForm() {
    val nav = rememberZhujNav()
    val name = remember { mutableStateOf("") }
    // Here an empty string, not null, means there is no error.
    val error = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val ticket = remember { mutableIntStateOf(0) }

    Box(Modifier.fillMaxSize()) {
        AuthPage(onBack = { nav.close() }) {
            ZhujSetNameFormContent(name, busy, ticket, error)
        }
        if (busy.value) AuthBusyCover("提交中...")
    }

    LaunchedEffect(ticket.intValue) {
        if (ticket.intValue == 0) return@LaunchedEffect
        try {
            val (_, err) = zhujCall { ZhujJalderelServices.auth().setName(name.value) }
            error.value = err ?: ""
            // On success the profile page is opened and this page closes.
            if (err == null) { nav.open("zhuj_profile"); nav.close() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error.value = e.message.takeIf { !it.isNullOrBlank() } ?: "提交失败"
        } finally {
            busy.value = false
        }
    }
}

/**
 * When embedded, a successful bind calls onBound instead of opening the app page. The logout path
 * calls onLogout after syncLoggedIn and then closes the page.
 */
@Composable
fun ZhujBindPhoneForm(
    embedded: Boolean = false,
    onBound: () -> Unit = {},
    onLogout: () -> Unit = {},
) {
    val nav = rememberZhujNav()
    // These values are read once, on first composition. A change to the user record afterwards
    // does not change gated or the initial name.
    val userJson = remember { PhoneBindGate.userJson() }
    val gated = remember { PhoneBindGate.requiresBind(userJson) }
    val initialName = remember { JsonUtils.getJsonString(userJson, "displayName") }
    val realName = remember { mutableStateOf(initialName) }
    val phone = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val replace = remember { mutableStateOf(false) }
    val replaceMessage = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }
    val smsLeft = remember { mutableIntStateOf(0) }
    val busy = remember { mutableStateOf(false) }
    val ticket = remember { mutableIntStateOf(0) }
    val action = remember { mutableStateOf("") }
    val showExitConfirm = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // This only shows the exit confirmation and requests a frame paint; leaving happens through
    // the dialog.
    fun requestExit() {
        showExitConfirm.value = true
        scope.launch { paintJalderelFrame() }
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
        BackHandler { requestExit() }
    }

    Box(Modifier.fillMaxSize()) {
        // A gated user's back and action both ask to log out. Otherwise back closes the page and
        // the action skips to the app.
        AuthPage(
            onBack = if (gated) { { requestExit() } } else { { nav.close() } },
            actionText = if (gated) "退出登录" else "跳过",
            onAction = if (gated) { { requestExit() } } else { { skip() } },
        ) {
            BindPhoneFormContent(gated, nav, realName, phone, code, smsLeft, busy, action, ticket, error, info)()
        }
        // This overload draws the dialogs over the form. Its logout lambda syncs the login state,
        // calls onLogout, then closes.
        BindPhoneFormContent(embedded, { ZhujJalderelServices.syncLoggedIn(); onLogout(); nav.close() }, replaceMessage, replace, busy, action, ticket, showExitConfirm)
    }

    SmsCountdownEffect(smsLeft)

    // Each bump of ticket runs the pending action once.
    LaunchedEffect(ticket.intValue) {
        if (ticket.intValue == 0) return@LaunchedEffect
        // Each run starts by clearing the previous error.
        error.value = ""
        try {
            val auth = ZhujJalderelServices.auth()
            // Sending a code returns early, before the real-name check and the bind.
            if (action.value == "sms") {
                val (_, err) = zhujCall { sendBindCode(auth, phone) }
                error.value = err ?: ""
                if (err == null) { info.value = "验证码已发送"; smsLeft.intValue = 60 }
                return@LaunchedEffect
            }
            // A gated user must give a non-blank real name before the bind is tried.
            if (gated && realName.value.isBlank()) {
                error.value = "请输入真实姓名"
                return@LaunchedEffect
            }
            if (gated) {
                val trimmed = realName.value.trim()
                // The name is updated only when it changed once trimmed. For example, an initial
                // "A" and input " A " make no call. A failed update stops the bind.
                if (trimmed != initialName) {
                    val nameError = auth.updateRealName(trimmed)
                    if (nameError != null) {
                        error.value = nameError
                        return@LaunchedEffect
                    }
                }
            }
            // err is written even on success, where it becomes "". NeedWechatReplace keeps its
            // message for the replace prompt, and any other outcome only shows the error.
            val (outcome, err) = zhujCall { submitBind(auth, phone, code, replace) }
            error.value = err ?: ""
            when (outcome) {
                is BindSuccess -> finishBoundOk()
                is NeedWechatReplace -> replaceMessage.value = outcome.message
                else -> Unit
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error.value = e.message.takeIf { !it.isNullOrBlank() } ?: "绑定失败"
        } finally {
            busy.value = false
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
            // A null status becomes -1 before it reaches the callback.
            start { token, name, code, status, message -> callback(token, name, code, status ?: -1, message) }
        }
    }
    // A timeout gives null here, which becomes an outcome that carries the timeout error.
    return value ?: AppleAuthOutcome(error = "登录超时，请重试")
}

/** Runs [start] and waits up to 90 seconds for an auth code; a timeout yields an "ERR:" message. */
suspend fun awaitAuthCode(start: ((String, Int?, String) -> Unit) -> Unit): String {
    val value = withTimeoutOrNull(90000L) {
        suspendCancellableCoroutine<String> { cont ->
            val callback = AuthCodeCallback(cont)
            // As in the Apple flow, a null status is passed on as -1.
            start { code, status, message -> callback(code, status ?: -1, message) }
        }
    }
    return value ?: "ERR:登录超时，请重试"
}

/** Strips the internal SMS markers and the rate-limit prefix from a login error. */
fun visibleLoginError(message: String): String =
    message
        .replace(Regex("｜LOGIN_SMS_USER:[^｜]*"), "")
        .replace(Regex("｜LOGIN_SMS_PHONE:[^｜]*"), "")
        .removePrefix("RATE_LIMITED｜")
        .trim()

/** Counts an SMS cooldown down one second per relaunch: each decrement changes the key, so 60 takes about 60 s to 0. */
@Composable
internal fun SmsCountdownEffect(smsLeft: MutableIntState) {
    LaunchedEffect(smsLeft.intValue) {
        // At 0 or below nothing happens, so the countdown stops by itself.
        if (smsLeft.intValue > 0) {
            // If smsLeft is changed elsewhere during this delay, the key changes and the effect
            // restarts, which cancels this pending decrement.
            kotlinx.coroutines.delay(1000)
            smsLeft.intValue--
            paintJalderelFrame()
        }
    }
}
