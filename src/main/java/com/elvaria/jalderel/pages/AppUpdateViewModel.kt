/*
 * Decides whether to show an app-update prompt and holds that prompt's state for the UI. start
 * launches a single load that reads a pipe-separated version string from the native layer. On
 * harmony it asks the native store check; otherwise it calls the app service. It then drops
 * results with no update or a previously skipped version and fills the state. Every state change
 * goes through update, which also reports visibility to ShellFullscreenModals, and a frame is
 * painted on the attached clock after the prompt is shown or skipped.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.AppVersionInfo
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.app
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrameOn
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class AppUpdateViewModel(private val nav: ZhujNav) : ViewModel() {
    private var started = false
    /**
     * Only ever replaced by a non-null clock, since attachFrameClock ignores null, and cleared in
     * onCleared.
     */
    private var frameClock: MonotonicFrameClock? = null

    private val _state = MutableStateFlow(AppUpdateUiState())
    val state: StateFlow<AppUpdateUiState> = _state.asStateFlow()

    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        if (frameClock != null) this.frameClock = frameClock
    }

    fun start() {
        // Keeps load to one run per view model, however often start is called.
        if (started) return
        started = true
        viewModelScope.launch {
            load()
        }
    }

    fun setBusy(busy: Boolean) {
        update { it.copy(busy = busy) }
    }

    fun setMessage(value: String) {
        update { it.copy(message = value) }
    }

    fun skip() {
        // With a blank latest version, a store prompt is remembered as "store", the same marker
        // loadHarmonyStoreUpdate compares against; other kinds with a blank version save nothing.
        val latest = _state.value.latest.ifBlank { if (_state.value.kind == "store") "store" else "" }
        if (latest.isNotBlank()) nav.prefs().setString("zhuj_update_skipped_version", latest)
        update { it.copy(visible = false) }
        viewModelScope.launch { paint() }
    }

    private suspend fun load() {
        val versionInfo = nav.native().appVersion()
        if (versionInfo.startsWith("ERR:") || versionInfo.isBlank()) return
        // For example "1.2.0|120|android|direct" gives buildCode 120, platform android and source
        // direct; absent fields become empty, or null for the build code.
        val parts = versionInfo.split("|")
        val currentVersion = parts.getOrNull(0).orEmpty()
        val buildCode = parts.getOrNull(1)?.toIntOrNull()
        val platform = parts.getOrNull(2).orEmpty()
        val source = parts.getOrNull(3).orEmpty()
        if (currentVersion.isBlank()) return

        // 鸿蒙平台改由原生接口检查应用市场更新
        if (platform == "harmony") {
            loadHarmonyStoreUpdate(currentVersion)
            return
        }

        val info = zhujCall {
            // Only android with a numeric build uses checkAppVersion; every other case sends the
            // version with the platform, or "ios" when the platform is blank.
            if (platform == "android" && buildCode != null) ZhujJalderelServices.app().checkAppVersion(currentVersion, buildCode)
            else ZhujJalderelServices.app().sendStringPair(currentVersion, platform.ifBlank { "ios" })
        }.first as? AppVersionInfo ?: return
        val downloadUrl = info.downloadUrl
        // For example "1.3.0-dev " becomes "1.3.0", the form skip stores and the check below
        // compares.
        val latest = info.latestVersion.removeSuffix("-dev").trim()
        if (!info.needsForceUpdate && !info.needsUpdate) return
        // A forced update is shown even if this version was skipped.
        if (!info.needsForceUpdate && latest.isNotBlank() && nav.prefs().getString("zhuj_update_skipped_version") == latest) return
        update {
            it.copy(
                visible = true,
                force = info.needsForceUpdate,
                current = currentVersion,
                latest = latest,
                notes = info.releaseNotes.ifBlank { info.updateNotes }.trim(),
                notesTitle = if (info.releaseNotes.isNotBlank()) "本次更新内容" else "更新内容",
                kind = when {
                    // A store source wins over any URL; a direct source needs an http URL to
                    // download, otherwise any http URL opens in the browser.
                    source == "store" -> "store"
                    source == "direct" && downloadUrl.startsWith("http") -> "download"
                    downloadUrl.startsWith("http") -> "browser"
                    else -> "missing"
                },
                url = downloadUrl,
            )
        }
        paint()
    }

    private suspend fun loadHarmonyStoreUpdate(currentVersion: String) {
        // If the native callback does not answer within 30 seconds the result is null and no
        // prompt appears; the isActive check avoids resuming after the timeout has cancelled the
        // wait.
        val result = withTimeoutOrNull(30_000) {
            suspendCancellableCoroutine<String?> { cont ->
                nav.native().checkAppUpdate { payload ->
                    if (cont.isActive) cont.resume(payload)
                }
            }
        }
        if (result.isNullOrBlank() || result.startsWith("ERR:") || result == "none") return
        if (!result.startsWith("available")) return
        // "available|2.0.0" gives "2.0.0"; a bare "available" gives an empty version and the
        // "store" skip marker.
        val latest = result.substringAfter("|", "").trim()
        val skipMarker = latest.ifBlank { "store" }
        if (nav.prefs().getString("zhuj_update_skipped_version") == skipMarker) return
        update {
            it.copy(
                visible = true,
                force = false,
                current = currentVersion,
                latest = latest,
                notes = "请通过华为应用市场更新到最新版本。",
                notesTitle = "更新提示",
                kind = "store",
                url = "",
            )
        }
        paint()
    }

    private inline fun update(block: (AppUpdateUiState) -> AppUpdateUiState) {
        _state.value = block(_state.value)
        // Runs on every write, so hiding the prompt also clears its modal visibility.
        ShellFullscreenModals.syncUpdate(_state.value.visible)
    }

    override fun onCleared() {
        frameClock = null
        // Reports the prompt as hidden once this view model goes away.
        ShellFullscreenModals.syncUpdate(false)
        super.onCleared()
    }

    private suspend fun paint() {
        paintJalderelFrameOn(frameClock)
    }
}
