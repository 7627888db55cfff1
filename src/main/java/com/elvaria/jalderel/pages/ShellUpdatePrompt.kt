/*
 * Draws the app-update card over a dimmed full screen and connects it to AppUpdateViewModel.
 * ShellAppUpdatePrompt owns a private view-model store, starts the view model once and collects
 * its state. While that state is visible, it hands the state and the skip, busy and message
 * setters to AppUpdatePrompt. The card reads only the state it is given and reports back through
 * those three callbacks, so each change to busy, message or visibility goes through the view model
 * and returns as a new state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

// ── App 自更新弹层（外壳在主界面之上调用 ShellAppUpdatePrompt） ──

/**
 * The app-update prompt: versions, the release notes under their title, the update action of [AppUpdateUiState.kind]
 * (download and install, the store, the browser), and skipping this version unless the update is forced.
 */
@Composable
internal fun AppUpdatePrompt(state: AppUpdateUiState, onSkip: () -> Unit, onBusy: (Boolean) -> Unit, onMessage: (String) -> Unit) {
    val nav = rememberZhujNav()
    // Only results prefixed "ERR:" reach onMessage, with the prefix cut off, so "ERR:timeout"
    // shows "timeout"; any other result, success included, is ignored.
    fun report(result: String) {
        if (result.startsWith("ERR:")) onMessage(result.removePrefix("ERR:"))
    }
    // The tinted backdrop fills the screen and centres the card, and the 24 dp padding keeps the
    // card off the screen edges.
    Box(Modifier.fillMaxSize().background(Color(0x52000000)).padding(24.dp), contentAlignment = Alignment.Center) {
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(AuthColors.card).padding(20.dp)) {
            // The version line of VersionCardViewModel.
            Text(
                if (state.latest.isNotBlank()) "当前版本 v${state.current} → 最新版本 v${state.latest}" else "当前版本 v${state.current}（有可用更新）",
                color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold,
            )
            // The notes title is drawn only together with non-blank notes, so a title never shows
            // without notes under it.
            if (state.notes.isNotBlank()) {
                Spacer(Modifier.height(12.dp))
                Text(state.notesTitle, color = AuthColors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(4.dp))
                Text(state.notes, color = AuthColors.secondary, fontSize = 13.sp)
            }
            // message holds the error text that report passed up; it is emptied at the start of
            // each update attempt.
            if (state.message.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(state.message, color = AuthColors.danger, fontSize = 13.sp)
            }
            Spacer(Modifier.height(16.dp))
            // While busy, the label changes and the button is disabled, so a second tap cannot
            // start another attempt; onMessage("") runs first so an earlier error disappears
            // before the new try.
            ProjectPrimary(if (state.busy) "下载中…" else "立即更新", enabled = !state.busy) {
                onMessage("")
                when (state.kind) {
                    "download" -> {
                        // Busy is set before the install starts and is cleared in its callback
                        // before the result is reported, so the button stays disabled until that
                        // callback runs; the fallback branch for unknown kinds installs without
                        // touching busy.
                        onBusy(true)
                        nav.native().installAppUpdate(state.url) { result -> onBusy(false); report(result) }
                    }
                    "store" -> nav.native().openAppUpdate(::report)
                    "browser" -> report(nav.native().openExternal(state.url))
                    else -> nav.native().installAppUpdate(state.url, ::report)
                }
            }
            // A forced update offers no skip, which leaves the update button as the only action on
            // the card.
            if (!state.force) {
                Text(
                    "跳过此版本",
                    Modifier.align(Alignment.CenterHorizontally).zhujClickable(onClick = onSkip).padding(12.dp),
                    color = AuthColors.secondary,
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/**
 * What the shell draws above everything: the update view model in its own store, started once; the prompt shows
 * while [AppUpdateUiState.visible] (ShellFullscreenModals.updateVisible follows it).
 */
@Composable
fun ShellAppUpdatePrompt() {
    val nav = rememberZhujNav()
    // The owner is remembered for this composition, and the DisposableEffect hands it to
    // ViewModelStoreDisposer when this composable leaves.
    val owner = remember { ZhujViewModelOwner() }
    DisposableEffect(owner) { ViewModelStoreDisposer(owner) }
    // The factory runs only when the owner's store has no AppUpdateViewModel yet, and the
    // LaunchedEffect keyed on vm calls start once per instance, not on every recomposition.
    val vm: AppUpdateViewModel = viewModel(viewModelStoreOwner = owner) { AppUpdateViewModel(nav) }
    LaunchedEffect(vm) { vm.start() }
    val state by vm.state.collectAsState()
    if (state.visible) AppUpdatePrompt(state, vm::skip, vm::setBusy, vm::setMessage)
}
