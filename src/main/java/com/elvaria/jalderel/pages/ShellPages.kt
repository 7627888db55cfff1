@file:JvmMultifileClass
@file:JvmName("ShellPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tencent.kuikly.compose.BackHandler
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.ui.Modifier
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.nav.ZhujAiEntry
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.ZhujPages
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.LocalZhujFlashToast
import com.elvaria.jalderel.ui.ShellHost
import com.elvaria.jalderel.ui.ShellTabBar
import com.elvaria.jalderel.ui.ShellTabs
import com.elvaria.jalderel.ui.ZhujInsets
import com.elvaria.jalderel.ui.ZhujStatusBar
import com.elvaria.jalderel.ui.rememberZhujInsets
import com.elvaria.jalderel.ui.shellPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Root of the `zhuj_app` page: the in-app onboarding on a first run, the embedded login form
 * (its privacy consent first) while signed out, and the five-tab main shell once signed in.
 * [appearTick] rises each time the page comes back to the foreground.
 */
@Composable
fun ZhujAppRoot(appearTick: Int) {
    val nav = rememberZhujNav()
    val insets = rememberZhujInsets()
    // A first run is one without consent yet; the login form asks for it after the onboarding.
    var onboarding by remember { mutableStateOf(nav.prefs().getString(PrivacyKey) != "1") }
    val loggedIn by ZhujJalderelServices.loggedInState.collectAsState()
    // Once signed out, the form stays until it calls onLoggedIn, so its last message (a restored account's) shows.
    var formOpen by remember { mutableStateOf(!loggedIn) }
    LaunchedEffect(loggedIn) { if (!loggedIn) formOpen = true }
    // Shown again with a user signed in on another page (register opens its own zhuj_app): the shell.
    LaunchedEffect(appearTick) { if (loggedIn) formOpen = false }
    when {
        onboarding -> ZhujOnboarding(insets) { onboarding = false }
        !loggedIn || formOpen -> Box(Modifier.fillMaxSize().background(AuthColors.page).padding(top = insets.top, bottom = insets.bottom)) {
            // The pending notice (an account in its cooling-off period) is the form's; its toasts go with it.
            val notice = remember { ZhujJalderelServices.consumePendingLoginNotice() }
            val toast = LocalZhujFlashToast.current
            DisposableEffect(toast) { onDispose { toast?.clear() } }
            ZhujLoginForm(true, { formOpen = false }, notice, appearTick)
        }
        else -> ZhujMainShell(appearTick, insets)
    }
}

/**
 * The main shell: the body of the selected tab over the bar of the five [ShellTabs]. The camera
 * tab opens the watermark camera over the current tab. Above them the promo-trial prompt and the
 * app-update prompt ([ShellAppUpdatePrompt]) show when their view models offer one; while one is
 * up ([ShellFullscreenModals]), back is left to it.
 */
@Composable
fun ZhujMainShell(appearTick: Int, insets: ZhujInsets) {
    val nav = rememberZhujNav()
    val owner = remember { ZhujViewModelOwner() }
    DisposableEffect(owner) { ViewModelStoreDisposer(owner) }
    val vm: ShellViewModel = viewModel(viewModelStoreOwner = owner) { createShellViewModel(this) }
    val state by vm.state.collectAsState()
    val route by vm.route.collectAsState()
    val updateVisible by ShellFullscreenModals.updateVisible.collectAsState()
    val promoOffer by ShellFullscreenModals.promoOffer.collectAsState()
    val homeTick by ShellHost.homeTick.collectAsState()
    val guideStep by FeatureGuideSession.aStep.collectAsState()
    val scope = rememberCoroutineScope()

    // Both counters only rise, so their sum is a new tick whenever the page reappears or
    // ShellHost asks for the home tab; onAppear then takes the pending tab.
    LaunchedEffect(appearTick, homeTick) { vm.onAppear(appearTick + homeTick) }
    LaunchedEffect(route) {
        val page = route as? ShellRoute.Page ?: return@LaunchedEffect
        val pairs = listOfNotNull(
            page.shellTab?.let { "shellTab" to it },
            page.projectId?.let { "projectId" to it },
        )
        nav.open(page.name, *pairs.toTypedArray())
        vm.consumeRoute()
    }
    // A fullscreen prompt handles back itself.
    if (!updateVisible && !promoOffer) {
        BackHandler(onBack = { `ShellPagesKt$ZhujMainShell$7`.handleBackPress(vm, nav, scope) })
    }

    ZhujStatusBar(shellPage)
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(shellPage)) {
            Spacer(Modifier.fillMaxWidth().height(insets.top))
            Box(Modifier.weight(1f).fillMaxWidth().padding(start = insets.left, end = insets.right)) {
                when (state.tab) {
                    ShellTabs.PROJECTS -> ZhujHomeBody(
                        { `ShellPagesKt$ZhujMainShell$7`.runEighthShellAction(vm, scope) },
                        appearTick = appearTick,
                    )
                    ShellTabs.AI -> ShellAiTab(appearTick)
                    ShellTabs.MINE -> ZhujProfileBody(appearTick = appearTick)
                    else -> ZhujDashboardBody(
                        appearTick,
                        onOpenProjects = { `ShellPagesKt$ZhujMainShell$7`.runFifthShellAction(vm, scope) },
                        onOpenAi = { `ShellPagesKt$ZhujMainShell$7`.runSixthShellAction(vm, scope) },
                        onOpenMine = { `ShellPagesKt$ZhujMainShell$7`.runSeventhShellAction(vm, scope) },
                    )
                }
                ShellFeatureGuideAStep2(guideStep, state.tab)
            }
            ShellTabBar(
                selected = state.selected,
                onHome = { `ShellPagesKt$ZhujMainShell$7`.runFirstShellAction(vm, scope) },
                onProjects = { `ShellPagesKt$ZhujMainShell$7`.runSecondShellAction(vm, scope) },
                onCamera = { `ShellPagesKt$ZhujMainShell$7`.navigate(nav) },
                onAi = { `ShellPagesKt$ZhujMainShell$7`.runThirdShellAction(vm, scope) },
                onMine = { `ShellPagesKt$ZhujMainShell$7`.runFourthShellAction(vm, scope) },
            )
            Spacer(Modifier.fillMaxWidth().height(insets.bottom).background(AuthColors.card))
        }
        ShellFeatureGuideAStep1(guideStep, state.tab, insets.bottom) { `ShellPagesKt$ZhujMainShell$7`.runSecondShellAction(vm, scope) }
        PromoTrialPrompt()
        ShellAppUpdatePrompt()
    }
}

/** The promo-trial prompt: its view model in its own store, started once; it shows while the offer stands. */
@Composable
private fun PromoTrialPrompt() {
    val nav = rememberZhujNav()
    val owner = remember { ZhujViewModelOwner() }
    DisposableEffect(owner) { ViewModelStoreDisposer(owner) }
    val vm: PromoTrialViewModel = viewModel(viewModelStoreOwner = owner) { PromoTrialViewModel(nav) }
    LaunchedEffect(vm) { startPromoTrial(vm, this) }
    val promo = vm.state.collectAsState()
    if (promo.value.offer) AuthScrim { PromoTrialPromptLambda(promo, vm) }
}

/** Starts the promo view model with the frame clock of the shell's composition. */
fun startPromoTrial(vm: PromoTrialViewModel, scope: CoroutineScope) {
    vm.attachFrameClock(scope.coroutineContext[MonotonicFrameClock])
    vm.start()
}

/** Initializer of the shell's view model in its own store. */
fun createShellViewModel(extras: CreationExtras): ShellViewModel = ShellViewModel()

/** The AI tab: the v2 assistant when [ZhujAiEntry] enables it for this account, else the chat. */
@Composable
private fun ShellAiTab(appearTick: Int) {
    var page by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { page = ZhujAiEntry.page() }
    when (page) {
        null -> Unit
        ZhujPages.AI_V2 -> ZhujAiV2("", "", false, false, "", appearTick, ShellTabs.AI)
        else -> ZhujAiChat("", shellTab = ShellTabs.AI)
    }
}

/**
 * Handlers of the main shell's tab bar (first to fourth), of the tab switches it hands to the
 * bodies (fifth to seventh: the dashboard's projects, AI and mine; eighth: the project list's
 * back arrow) and of the back key, bound by the Java glue as well.
 */
object `ShellPagesKt$ZhujMainShell$7` {
    @JvmStatic
    fun selectFirstTab(model: ShellViewModel): Any = model.selectTab(ShellTabs.HOME)

    @JvmStatic
    fun openAiPanel(model: ShellViewModel): Any = model.openAi()

    /** The camera opens over the current tab, which it gets back as `shellTab`. */
    @JvmStatic
    fun navigate(nav: ZhujNav): Any = nav.open("zhuj_watermark_camera", "shellTab" to "${ShellTabs.kept}")

    @JvmStatic
    fun runFirstShellAction(model: ShellViewModel, scope: CoroutineScope): Any {
        model.selectTab(ShellTabs.HOME)
        return scope.launch { scope.zhujMainShellPaintFrame1() }
    }

    @JvmStatic
    fun runSecondShellAction(model: ShellViewModel, scope: CoroutineScope): Any {
        model.selectTab(ShellTabs.PROJECTS)
        return scope.launch { scope.zhujMainShellPaintFrame2() }
    }

    @JvmStatic
    fun runThirdShellAction(model: ShellViewModel, scope: CoroutineScope): Any {
        model.openAi()
        return scope.launch { scope.zhujMainShellPaintFrame3() }
    }

    @JvmStatic
    fun runFourthShellAction(model: ShellViewModel, scope: CoroutineScope): Any {
        model.selectTab(ShellTabs.MINE)
        return scope.launch { scope.zhujMainShellPaintFrame4() }
    }

    @JvmStatic
    fun runFifthShellAction(model: ShellViewModel, scope: CoroutineScope): Any = runSecondShellAction(model, scope)

    @JvmStatic
    fun runSixthShellAction(model: ShellViewModel, scope: CoroutineScope): Any = runThirdShellAction(model, scope)

    @JvmStatic
    fun runSeventhShellAction(model: ShellViewModel, scope: CoroutineScope): Any = runFourthShellAction(model, scope)

    @JvmStatic
    fun runEighthShellAction(model: ShellViewModel, scope: CoroutineScope): Any = runFirstShellAction(model, scope)

    /** Back on another tab returns to the first one; back on the first leaves the app. */
    @JvmStatic
    fun handleBackPress(model: ShellViewModel, nav: ZhujNav, scope: CoroutineScope): Any {
        if (model.state.value.tab == ShellTabs.HOME) return nav.close()
        model.selectTab(ShellTabs.HOME)
        return scope.launch { scope.zhujMainShellPaintFrame5() }
    }
}
