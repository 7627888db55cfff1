/*
 * Drives a version card: it reads the app's own version from the native layer, checks for updates,
 * and publishes the card's line, note, message, action and busy flag through a StateFlow. Calling
 * start launches load once. Load splits the native version string and then takes one of two paths.
 * On harmony it waits for the native store check. On other platforms it calls the backend and maps
 * the result to an action. Every state change in those paths is followed by paint on the attached
 * frame clock, and beginUpdate/finish bracket a check run from outside.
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/** 当前版本卡片：挂载后经 [start] 拉取版本文案与 action。 */
class VersionCardViewModel(private val nav: ZhujNav) : ViewModel() {
    private val _state = MutableStateFlow(VersionCardUiState())
    val state: StateFlow<VersionCardUiState> = _state.asStateFlow()

    /**
     * Keeps start from launching load more than once per instance.
     */
    private var started = false
    private var frameClock: MonotonicFrameClock? = null

    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        // A null argument is ignored, so a clock that was attached stays until onCleared clears
        // it.
        if (frameClock != null) {
            this.frameClock = frameClock
        }
    }

    override fun onCleared() {
        frameClock = null
        super.onCleared()
    }

    /** 只启动一次。 */
    fun start() {
        if (started) return
        started = true
        viewModelScope.launch { load() }
    }

    /** 检查更新中：清空旧提示并置 loading，其余字段保持。 */
    fun beginUpdate() {
        update { it.copy(message = "", busy = true) }
    }

    /** 检查结束：写入结果文案、关 loading。 */
    fun finish(message: String) {
        update { it.copy(message = message, busy = false) }
    }

    private fun update(transform: (VersionCardUiState) -> VersionCardUiState) {
        // Each transform receives the current value and its copy replaces the whole state.
        _state.value = transform(_state.value)
    }

    // ── 读取版本 + 后台核验 ──────────────────────────────────────────────

    private suspend fun load() {
        val versionInfo = nav.native_().appVersion()
        // An "ERR:" reply shows the text after the prefix, falling back to a fixed message when
        // that text is blank, and leaves no action.
        if (versionInfo.startsWith("ERR:") || versionInfo.isBlank()) {
            update { it.copy(line = versionInfo.removePrefix("ERR:").ifBlank { "读不到当前版本" }, action = "none") }
            paint()
            return
        }
        // version|versionCode|platform|installSource
        val parts = versionInfo.split("|")
        val version = parts.getOrNull(0) ?: ""
        // This is null when the field is missing or not numeric, which sends even an android build
        // down the platform-name branch below.
        val versionCode = parts.getOrNull(1)?.toIntOrNull()
        val platform = parts.getOrNull(2) ?: ""
        val installSource = parts.getOrNull(3) ?: ""
        if (version.isBlank()) {
            update { it.copy(line = "读不到当前版本") }
            paint()
            return
        }
        // Busy is set and painted before the network or store call so the card shows loading while
        // waiting.
        update { it.copy(busy = true) }
        paint()

        if (platform == "harmony") {
            loadHarmonyStoreCard(version)
            return
        }

        // failMessage is shown when result is not an AppVersionInfo, with a default text when it
        // is null.
        val (result, failMessage) = zhujCall {
            if (platform == "android" && versionCode != null) {
                ZhujJalderelServices.app().checkAppVersion(version, versionCode)
            } else {
                // 非 Android 或缺少 versionCode：按平台名检查，平台为空时按 ios。
                ZhujJalderelServices.app().sendStringPair(version, platform.ifBlank { "ios" })
            }
        }
        if (result !is AppVersionInfo) {
            update { it.copy(line = "当前版本 v$version", message = failMessage ?: "检查更新失败", action = "none", busy = false) }
            paint()
            return
        }

        val downloadUrl = result.downloadUrl
        // A build reported as "2.3.0-dev" is displayed as "2.3.0".
        val latest = result.latestVersion.removeSuffix("-dev")
        val hasUpdate = result.needsUpdate || result.needsForceUpdate

        val title = if (hasUpdate && latest.isNotBlank()) {
            "当前版本 v$version → 最新版本 v$latest"
        } else {
            "当前版本 v$version"
        }
        val subtitle = result.updateNotes.ifBlank { result.releaseNotes }

        val action = when {
            !hasUpdate -> "none"
            installSource == "store" -> "store"
            installSource == "direct" && downloadUrl.startsWith("http") -> "download"
            downloadUrl.startsWith("http") -> "browser"
            else -> "missing"
        }

        update { it.copy(line = title, note = subtitle, action = action, downloadUrl = downloadUrl, busy = false) }
        paint()
    }

    /**
     * 鸿蒙：经原生 [checkAppUpdate] 检查（30 秒超时），按 `ERR:` / `available|版本` 结果写入卡片。
     */
    private suspend fun loadHarmonyStoreCard(version: String) {
        // The isActive check stops a late or repeated callback from resuming twice, and a timeout
        // turns into an "ERR:" string handled by the error branch.
        val result = withTimeoutOrNull(30_000L) {
            suspendCancellableCoroutine<String> { cont ->
                nav.native_().checkAppUpdate { message -> if (cont.isActive) cont.resume(message) }
            }
        } ?: "ERR:检查更新超时"
        if (result.startsWith("ERR:")) {
            update {
                it.copy(
                    line = "当前版本 v$version",
                    note = "",
                    message = result.removePrefix("ERR:").ifBlank { "检查更新失败" },
                    action = "none",
                    downloadUrl = "",
                    busy = false,
                )
            }
            paint()
            return
        }
        // Any reply not starting with "available" counts as no update.
        if (result == "none" || !result.startsWith("available")) {
            update {
                it.copy(
                    line = "当前版本 v$version",
                    note = "",
                    message = "",
                    action = "none",
                    downloadUrl = "",
                    busy = false,
                )
            }
            paint()
            return
        }
        // "available|4.1.0" yields "4.1.0", while a bare "available" yields an empty string and
        // the generic line.
        val latest = result.substringAfter("|", "").trim()
        update {
            it.copy(
                line = if (latest.isNotBlank()) {
                    "当前版本 v$version → 最新版本 v$latest"
                } else {
                    "当前版本 v$version（有可用更新）"
                },
                note = "请通过华为应用市场更新。",
                message = "",
                action = "store",
                downloadUrl = "",
                busy = false,
            )
        }
        paint()
    }

    private suspend fun paint() {
        // Passes the current clock, which may be null before attach or after onCleared.
        paintJalderelFrameOn(frameClock)
    }
}
