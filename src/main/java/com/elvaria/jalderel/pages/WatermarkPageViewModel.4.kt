package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import com.elvaria.jalderel.data.listWatermarkPhotos
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrameOn
import ea.i_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject
import kotlin.jvm.internal.Ref

class WatermarkPageViewModel(
    internal val nav: ZhujNav,
    private val burnsHere: Boolean,
) : i_2() {
    internal val _state = MutableStateFlow(WatermarkPageUiState())
    val state: StateFlow<WatermarkPageUiState> = _state
    private var frameClock: MonotonicFrameClock? = null
    private var logoPicking = false

    /** 相册角标下限：真实计数追上之前不回退。 */
    private var albumCountFloor = 0

    fun onArea(t: String) = patchMineText(FireImagePageVM.K_AREA, t) { it.copy(personArea = t) }
    fun onContent(t: String) = patchMineText(FireImagePageVM.K_CONTENT, t) { it.copy(personContent = t) }
    fun onPerson(name: String) = patchMineText(FireImagePageVM.K_NAME, name) { it.copy(personName = name) }
    fun onSupervisor(name: String) = patchMineText(FireImagePageVM.K_SUPERVISOR, name) { it.copy(personSupervisor = name) }
    fun onRemark(name: String) = patchMineText(FireImagePageVM.K_REMARK, name) { it.copy(personRemark = name) }

    internal suspend fun paint() {
        paintJalderelFrameOn(frameClock)
    }

    /** 个人模式按选中件套写入偏好；项目模式不落偏好，只标记文本已改。 */
    private fun patchMineText(
        key: String,
        value: String,
        patchMineState: (WatermarkPageUiState) -> WatermarkPageUiState,
    ) {
        val id = _state.value.selectedId
        val isProject = _state.value.watermarkMode == WatermarkOwnerMode.Project
        // Preferences are keyed by field key plus the selected id, so a blank id skips the write.
        if (!isProject && !id.isBlank()) nav.prefs().setString(key + id, value)
        val local = patchMineState(_state.value)
        _state.value = if (isProject) local.copy(projectTextDirty = true) else local
    }

    /** 本地待烧录队列中的非空条目数。 */
    private fun pendingShotCount(): Int {
        if (!burnsHere) return 0
        val queue = nav.native_().watermarkShotQueue()
        // A blank queue or one starting with "ERR:" counts as zero pending shots.
        if (queue.isBlank() || queue.startsWith("ERR:")) return 0
        return queue.lineSequence().map { it.trim() }.count { it.isNotEmpty() }
    }

    private fun pickLogoLambda(
        done: Ref.BooleanRef,
        path: String,
        name: String,
        mime: String,
        pickError: String,
    ) {
        // Only the first callback for this pick is handled; later calls with the same ref return
        // early.
        if (done.element) return
        done.element = true
        logoPicking = false
        if (path.isNotBlank() && pickError.isBlank()) {
            applyLocalLogoPick(path)
            return
        }
        // A quiet cancel clears any earlier error instead of showing one.
        if (quietPickCancel(path, pickError)) {
            _state.value = _state.value.copy(logoError = null)
            return
        }
        val message = pickError.removePrefix("ERR:").trim()
        // If the error text is empty after removing the "ERR:" prefix, a fixed fallback message is
        // shown.
        val shown = if (message.isBlank()) "\u672a\u9009\u62e9\u56fe\u7247" else message
        _state.value = _state.value.copy(logoError = shown)
    }

    internal suspend fun refreshAlbumBadge(bumpFloor: Boolean = false) {
        val items = zhujCall { listWatermarkPhotos() }.first.orEmpty().filterIsInstance<JsonObject>()
        val total = items.count { wmText(it, "id").isNotBlank() } + pendingShotCount()
        if (bumpFloor) {
            // Raising the floor to one above the shown count keeps the badge from dropping back
            // while a new photo is not yet listed. With albumCount 5, the floor becomes 6, and a
            // listing of 5 still shows 6.
            albumCountFloor = maxOf(albumCountFloor, _state.value.albumCount + 1)
        }
        val shown = maxOf(total, albumCountFloor)
        // Once the real total catches up, the floor follows it, so later drops in the total show
        // again.
        if (total >= albumCountFloor) albumCountFloor = total
        val cover = items.firstOrNull { wmText(it, "url").isNotBlank() || wmText(it, "fileUrl").isNotBlank() }
        val coverUrl = cover?.let { wmText(it, "url").ifBlank { wmText(it, "fileUrl") } } ?: ""
        val current = _state.value
        _state.value = current.copy(
            photoUrl = current.photoUrl.ifBlank { coverUrl },
            albumCount = shown,
        )
        paint()
    }
}
