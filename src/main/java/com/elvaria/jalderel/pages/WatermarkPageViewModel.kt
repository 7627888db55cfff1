/*
 * Runs a watermark camera page. It loads the user, the project list and each project's watermark
 * texts and style from preferences into one StateFlow, keeps location, weather and logos current,
 * submits captured shots for burning, and shows upload results and the album count. Every change
 * replaces the whole state with a copy, and most changes are followed by paint(), which draws a
 * frame on the attached clock. Location coroutines capture the value of locateGen and quit at
 * their checkpoints once restartLocate or unlockAddress has raised it, and placeLock stops GPS
 * text from overwriting an address the user typed. The Mine mode writes edits to preferences and
 * saves them remotely, while the Project mode keeps edits in memory as dirty until
 * confirmStyleSheet runs; start() must be called once to load data, begin locating and start the
 * upload drain loop.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MonotonicFrameClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ProjectWatermarkConfig
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.yield
import com.elvaria.jalderel.bridge.writeLocalFile
import com.elvaria.jalderel.bridge.zhujNowMillis
import kotlinx.coroutines.delay
import com.elvaria.jalderel.data.listWatermarkPhotos
import com.elvaria.jalderel.ui.paintJalderelFrameOn
import kotlinx.serialization.json.JsonObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.isActive
import app.model.ProjectPersonalWatermark
import com.elvaria.jalderel.bridge.readLocalFile
import kotlin.math.abs
import app.model.ProjectWatermark

/** 拍照提交的兜底时限：烧录最多 90 秒，再留出重绘与回写的余量。 */
private const val WATERMARK_TIMEOUT_MS = 120_000L

/**
 * Holds the page state together with the jobs, caches and counters shared by its coroutines. When
 * initialProjectId is not blank, load passes it to resolveLastProjectId in place of the current
 * selection.
 */
class WatermarkPageViewModel(
    internal val nav: ZhujNav,
    private val initialProjectId: String = "",
) : ViewModel() {

    /**
     * Every update builds a new value with copy. Where an update reads _state.value again after a
     * suspension (the `latest` reads), it keeps fields that changed in the meantime instead of
     * writing back an older snapshot.
     */
    internal val _state = MutableStateFlow(WatermarkPageUiState())
    val state: StateFlow<WatermarkPageUiState> = _state.asStateFlow()
    /**
     * Set by the first start() call, so any later call returns without launching a second load or
     * drain loop.
     */
    private var started = false

    /**
     * Only setAsProjectWatermark uses this job. A new call cancels the previous save before it
     * starts its own.
     */
    private var logoJob: Job? = null
    /**
     * True from pickLogo until the picker callback is handled, so a second picker is not opened
     * while one is showing.
     */
    private var logoPicking = false
    /**
     * submit cancels the previous commit job, so only the latest shot is being committed at any
     * time.
     */
    private var commitJob: Job? = null
    private var locateJob: Job? = null
    /**
     * Generation number for location passes. A locate or relocate coroutine captures the value
     * when it starts and stops writing state as soon as that value no longer matches.
     */
    private var locateGen: Int = 0
    /**
     * Local file path of my watermark logo. applyMineWatermark restores it, selectProject clears
     * it, and a successful logo download or upload sets it.
     */
    private var mineLogoPathCache: String = ""
    /**
     * Local file path of the project watermark logo. It is cleared when the locate pass finds no
     * project watermark or when a different project is selected.
     */
    private var projectLogoPathCache: String = ""
    /**
     * Last known project-level config. A null value means no project watermark is known, so
     * applyProjectWatermarkFromCache does nothing and confirmStyleSheet skips its anchor
     * comparison.
     */
    private var projectConfigCache: ProjectWatermarkConfig? = null
    private var resultJob: Job? = null
    private var drainJob: Job? = null

    private var frameClock: MonotonicFrameClock? = null
    /**
     * Lower bound for the album badge. It keeps the shown count from dropping back while a new
     * shot is not yet in the cloud list. It is reset to 0 when the user closes or returns from the
     * album.
     */
    private var albumCountFloor = 0

    /**
     * Always true, so pendingShotCount counts the local queue, refreshResult drains it once,
     * startDrain runs its loop and the progress text reads "正在处理…".
     */
    private val burnsHere: Boolean = true

    /**
     * Holds the locked flag and the last GPS-derived location text. onLocation compares what the
     * user typed against gps to decide whether to lock.
     */
    private val placeLock: PlaceLock = PlaceLock()

    /** A locally picked logo goes to the project cache in project mode, otherwise to the mine style and cache. */
    private fun applyLocalLogoPick(path: String) {
        // A blank path leaves the state and preferences unchanged.
        if (path.isBlank()) return
        val isProject = _state.value.watermarkMode == WatermarkOwnerMode.Project
        val style = _state.value.style.copy(logoOn = true)
        // Only Mine mode writes the logoOn style to preferences right away. Project mode leaves
        // preferences alone and instead sets projectEditDirty, so confirmStyleSheet saves the edit
        // later.
        if (!isProject) {
            saveWatermarkStyle(nav.prefs(), _state.value.selectedId, style)
            mineLogoPathCache = path
        }
        if (isProject) {
            projectLogoPathCache = path
        }
        val value = _state.value
        // Both logoPath and userLogo are set. The preview then shows the new file, and
        // upsertPersonalWatermarkRemote, which prefers userLogo, uploads it.
        _state.value = value.copy(
            error = null,
            logoPath = path,
            userLogo = path,
            style = style,
            projectEditDirty = if (isProject) true else value.projectEditDirty,
        )
        // This method is not a suspend function, so the repaint runs in a launched coroutine after
        // the state is updated.
        viewModelScope.launch { paint() }
    }

    /**
     * Restores my watermark from the per-project preference keys zhuj_wm_*_<id>. A blank selection
     * gives empty texts.
     */
    private fun applyMineWatermark() {
        val selectedId = _state.value.selectedId
        val style = readWatermarkStyle(nav.prefs(), selectedId)
        val area = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_area_$selectedId") ?: ""
        val content = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_content_$selectedId") ?: ""
        val person = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_person_$selectedId") ?: ""
        val supervisor = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_supervisor_$selectedId") ?: ""
        val remark = if (selectedId.isBlank()) "" else nav.prefs().getString("zhuj_wm_remark_$selectedId") ?: ""
        val value = _state.value
        // The card anchor goes back to the default (0.04, 0.06). cardNormEpoch is raised by one,
        // as on every path here that replaces the anchor from a default or a config.
        _state.value = value.copy(
            area = area,
            workContent = content,
            person = person,
            supervisor = supervisor,
            remark = remark,
            logoPath = mineLogoPathCache,
            userLogo = mineLogoPathCache,
            style = style,
            cardNormX = 0.04f,
            cardNormY = 0.06f,
            cardNormEpoch = value.cardNormEpoch + 1,
            watermarkMode = WatermarkOwnerMode.Mine,
            projectEditDirty = false,
        )
        viewModelScope.launch { paint() }
    }

    private fun applyProjectWatermarkFromCache() {
        // Returns without any change when no project config is cached, for example after
        // selectProject has cleared it.
        val cfg = projectConfigCache ?: return
        val style = styleFromProjectWatermarkConfig(cfg)
        val cachedLogo = projectLogoPathCache
        val value = _state.value
        _state.value = value.copy(
            area = cfg.area,
            workContent = cfg.content,
            person = cfg.person,
            supervisor = cfg.supervisor,
            remark = cfg.remark,
            // no cached project logo: keep the one currently shown
            logoPath = if (cachedLogo.isBlank()) value.logoPath else cachedLogo,
            style = style,
            cardNormX = cfg.normX.coerceIn(0.0f, 1.0f),
            cardNormY = cfg.normY.coerceIn(0.0f, 1.0f),
            cardNormEpoch = value.cardNormEpoch + 1,
            watermarkMode = WatermarkOwnerMode.Project,
            projectEditDirty = false,
        )
        viewModelScope.launch { paint() }
    }

    private suspend fun commit(shot: WatermarkShot) {
        val value = _state.value
        // Precondition: a project must be selected. Without one, the overlay closes with a message
        // and nothing is burned or saved.
        if (value.selectedId.isBlank()) {
            dismissCaptureOverlay("请先选择项目")
            return
        }
        // Sets capturing again (submit has already set it) and paints once before the long burn,
        // so the overlay shows the progress text.
        _state.value = _state.value.copy(
            error = null,
            capturing = true,
            progressText = if (burnsHere) "正在处理…" else "正在烧录水印…",
        )
        paint()
        val style = value.style
        // Fields hidden by the style are sent to the burn as empty strings. The preference writes
        // below still store the full trimmed text, so the text comes back when the field is shown
        // again.
        val area = if (style.showArea) value.area.trim() else ""
        val content = if (style.showContent) value.workContent.trim() else ""
        val person = if (style.showPerson) value.person.trim() else ""
        val supervisor = if (style.showSupervisor) value.supervisor.trim() else ""
        val remark = if (style.showRemark) value.remark.trim() else ""
        nav.prefs().setString("zhuj_wm_area_" + value.selectedId, value.area.trim())
        nav.prefs().setString("zhuj_wm_content_" + value.selectedId, value.workContent.trim())
        nav.prefs().setString("zhuj_wm_person_" + value.selectedId, value.person.trim())
        nav.prefs().setString("zhuj_wm_supervisor_" + value.selectedId, value.supervisor.trim())
        nav.prefs().setString("zhuj_wm_remark_" + value.selectedId, value.remark.trim())
        writeLastProjectId(nav.prefs(), value.meId, value.selectedId)
        val project = value.projects.firstOrNull { it.id == value.selectedId }
        // Counts as offline when the project list came from the cache or when the native layer
        // reports the network as "0".
        val offline = value.fromCache || nav.native_().networkOnline() == "0"
        var ok = false
        var finished = false
        try {
            // the burn answers "ERR:<message>" on failure; null means it timed out
            val result = withTimeoutOrNull(90000L) {
                commitResult(shot, style, this@WatermarkPageViewModel, value, project, area, content, offline, person, supervisor, remark)
            } ?: "ERR:烧录超时"
            val error = if (result.startsWith("ERR:")) result.removePrefix("ERR:") else null
            ok = error == null
            finished = true
            dismissCaptureOverlay(error)
        } catch (e: CancellationException) {
            dismissCaptureOverlay(keepError = true)
            throw e
        } catch (e: Throwable) {
            finished = true
            dismissCaptureOverlay(e.message?.takeUnless { it.isBlank() } ?: "烧录失败")
        }
        // refreshAfterCommit runs in its own coroutine, so commit returns at once and submit's
        // finally block can cancel the safety timer.
        if (finished) {
            viewModelScope.launch { refreshAfterCommit(this@WatermarkPageViewModel, ok) }
        }
    }

    /** 关闭拍摄浮层，随后连续重绘几帧 */
    private suspend fun dismissCaptureOverlay(message: String? = null, keepError: Boolean = false) {
        val current = _state.value
        // With keepError the previous localError stays. Otherwise the passed message replaces it,
        // and a null message clears it.
        _state.value = current.copy(
            localError = if (keepError) current.localError else message,
            capturing = false,
            progressText = "",
        )
        // Five paint calls, each followed by yield, which gives other coroutines on the dispatcher
        // a turn between frames.
        repeat(5) {
            paint()
            yield()
        }
    }


    /** 加载当前用户、项目列表及所选项目的水印设置 */
    private suspend fun load() {
        // zhujCall returns a pair whose first item is the value. A failed or empty user load
        // leaves userId blank.
        val userId = zhujCall { ZhujJalderelServices.auth().loadUser() }.first?.id ?: ""
        val list = zhujCall { loadProjects() }
        val projects = list.first
        val ridOpt = list.second

        // resolveProjects returns the project list together with fromCache, which commit later
        // uses to decide offline mode.
        val ensured = resolveProjects(nav, userId, projects, ridOpt)
        val projectsList = ensured.projects
        val prefs = nav.prefs()
        val selected = resolveLastProjectId(
            projectsList,
            prefs,
            userId,
            if (initialProjectId.isBlank()) {
                _state.value.selectedId
            } else {
                initialProjectId
            },
        )
        // Only a resolved, non-blank selection is remembered as the user's last project.
        if (selected.isNotBlank()) {
            writeLastProjectId(nav.prefs(), userId, selected)
        }

        // 水印样式：每个项目独立存储，读取当前项目的设置
        val style = readWatermarkStyle(nav.prefs(), selected)
        // 标签/备注：每个项目独立存储，默认为空
        val areaLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_area_$selected").orEmpty()
        val contentLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_content_$selected").orEmpty()
        val personnelLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_person_$selected").orEmpty()
        val supervisorLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_supervisor_$selected").orEmpty()
        val remarkLabel = if (selected.isBlank()) "" else nav.prefs().getString("zhuj_wm_remark_$selected").orEmpty()
        // The clean-copy setting is read once for all projects, not per project. onSaveCleanCopy
        // writes it as "1" or "0".
        val saveCleanCopy = readSaveCleanCopy(nav.prefs())

        // Setting ready = true is what lets locateForProject and relocateFresh proceed. Both
        // return at once while ready is false. load itself does not paint; start() paints after
        // the rest of its sequence.
        _state.value = _state.value.copy(
            projects = ensured.projects,
            meId = userId,
            selectedId = selected,
            ready = true,
            fromCache = ensured.fromCache,
            area = areaLabel,
            workContent = contentLabel,
            person = personnelLabel,
            supervisor = supervisorLabel,
            remark = remarkLabel,
            style = style,
            saveCleanCopy = saveCleanCopy,
        )
    }

    private suspend fun locateForProject(gen: Int) {
        // Gives up when loading has not finished or when a newer location pass has already
        // started.
        if (!_state.value.ready || gen != locateGen) return
        // Clears the place lock, so this pass writes new location text to both the state and
        // placeLock.gps, unless the user types during the pass.
        placeLock.locked = false
        // userLogo is blanked while locating. It is chosen again at the end of the pass.
        _state.value = _state.value.copy(locating = true, userLogo = "")
        paint()
        val selectedId0 = _state.value.projects.find { it.id == _state.value.selectedId }?.id ?: _state.value.selectedId
        var loc = ""
        val t0 = zhujNowMillis()
        // Polls for at most 15 s. When permission is granted and every attempt times out, each
        // round takes about 2.5 s plus the 500 ms pause, so rounds start near 0, 3, 6, 9 and 12 s,
        // five attempts in all. The loop stops early on a "lat,lng" answer or an "ERR:" answer.
        while (zhujNowMillis() - t0 < 15_000L) {
            if (gen != locateGen) return
            if (nav.native().locationPermission() == "granted") {
                loc = withTimeoutOrNull(2500L) { locateForProject(this@WatermarkPageViewModel) } ?: ""
                if (loc.contains(",") || loc.startsWith("ERR:")) break
            } else {
                nav.native().requestLocation() // 未授权时请求定位
            }
            delay(500L)
        }
        if (gen != locateGen) return
        // Parsing example: "31.2, 121.5" gives lat "31.2" and lng "121.5". Any "ERR:" answer, or a
        // part that is not a number, leaves both blank. lng is only kept when lat is valid.
        val parts = loc.split(",")
        val lat = parts.getOrNull(0)?.trim()
            ?.takeIf { !loc.startsWith("ERR:") && it.toFloatOrNull() != null } ?: ""
        val lng = parts.getOrNull(1)?.trim()
            ?.takeIf { lat.isNotBlank() && it.toFloatOrNull() != null } ?: ""
        var projectLogo = ""
        var mineLogo = ""
        // These working copies start from the current state, so any field that no fetch below
        // replaces keeps its present value.
        var mode = _state.value.style
        var area = _state.value.area
        var task = _state.value.workContent
        var user = _state.value.person
        var supervisor = _state.value.supervisor
        var remark = _state.value.remark
        var normX = _state.value.cardNormX
        var normY = _state.value.cardNormY
        var epoch = _state.value.cardNormEpoch
        var projectDefaultId = _state.value.defaultWatermarkId
        var projectCustom = false
        var mineLoaded = false
        var weather = ""
        var tmp = ""
        var place = ""
        var wind = ""
        // 两套 watermark 依次抓取（项目默认与我的自定义），彼此独立，
        // 均按各自是否存在决定显示哪种 config / logo。
        if (selectedId0.isNotBlank()) {
            // Each fetch is capped at 3.5 s. A timeout or an empty result is treated as no
            // watermark of that kind. The generation is checked after each wait.
            val projectResult = withTimeoutOrNull(3500L) { locateForProjectShared(selectedId0) }?.first
            if (gen != locateGen) return
            val mineResult = withTimeoutOrNull(3500L) { locateForProjectMine(selectedId0) }?.first
            if (gen != locateGen) return
            mineLoaded = mineResult != null
            // My personal watermark is copied into this project's preferences, so a later
            // selectProject or applyMineWatermark can restore it from there.
            mineResult?.let { seedMinePrefsFromPersonal(selectedId0, it) }?.also { mineLoaded = true }
            // 项目默认：后端返回项目级水印时才算 projectCustom=true，否则按我的水印 config 显示。
            if (projectResult != null) {
                projectCustom = true
                projectDefaultId = projectResult.id
                projectConfigCache = projectResult.config
            } else {
                projectConfigCache = null
                projectLogoPathCache = ""
            }
            // The project's config is shown when it has one, otherwise my watermark's.
            (projectResult?.config ?: mineResult?.config)?.let { cfg ->
                mode = styleFromProjectWatermarkConfig(cfg)
                area = cfg.area
                task = cfg.content
                user = cfg.person
                supervisor = cfg.supervisor
                remark = cfg.remark
                normX = cfg.normX.coerceIn(0f, 1f)
                normY = cfg.normY.coerceIn(0f, 1f)
                // The epoch only goes up when a config was actually applied.
                epoch++
            }
            // 我的 logo：我的水印带 logo 时拉取真图，写到本地 wm-mine-logo-<id>。
            if (mineResult?.logoUrl.isNullOrBlank()) {
                mineLogoPathCache = ""
            } else {
                // The chain returns "" when the request times out, fails, returns no bytes or
                // cannot write the file. The file extension is png when watermarkLogoIsPng accepts
                // the bytes, otherwise jpg. On "" the previous mineLogoPathCache is kept.
                mineLogo = withTimeoutOrNull(2_500L) { locateForProjectLogo(selectedId0) }?.first
                    ?.let { resp -> resp.bytes?.takeIf { resp.isSuccessful && it.isNotEmpty() } }
                    ?.let { bytes ->
                        val ext = if (watermarkLogoIsPng(bytes)) "png" else "jpg"
                        runCatching { writeLocalFile("wm-mine-logo-$selectedId0.$ext", bytes) }.getOrNull()
                    }
                    .orEmpty()
                if (mineLogo.isNotBlank()) mineLogoPathCache = mineLogo
            }
        }
        // 项目级水印 logo：仅当有项目默认水印（watermarkId 非空）时才拉，写到本地 wm-logo-<id>；
        // 无项目默认水印时改用我的 logo。
        if (!projectCustom || projectDefaultId.isBlank() || selectedId0.isBlank()) {
            // Without a project watermark, my logo downloaded in this pass also becomes logoPath.
            // Otherwise projectLogo stays "".
            if (!projectCustom && mineLoaded && mineLogo.isNotBlank()) projectLogo = mineLogo
        } else {
            // Fetches the project logo for the default watermark id, written to wm-logo-<id> with
            // the same png/jpg rule and the same failure handling as my logo.
            projectLogo = withTimeoutOrNull(2_500L) { locateForProjectLogoDefault(selectedId0, Ref.ObjectRef<String?>().apply { element = projectDefaultId }) }?.first
                ?.let { resp -> resp.bytes?.takeIf { resp.isSuccessful && it.isNotEmpty() } }
                ?.let { bytes ->
                    val ext = if (watermarkLogoIsPng(bytes)) "png" else "jpg"
                    runCatching { writeLocalFile("wm-logo-$selectedId0.$ext", bytes) }.getOrNull()
                }
                .orEmpty()
            if (projectLogo.isNotBlank()) projectLogoPathCache = projectLogo
        }
        if (gen != locateGen) return
        // Weather is only looked up when both coordinates parsed, and the lookup is capped at 2.5
        // s. For the place, address is used first, then weatherPlace, then city, each skipped when
        // blank.
        if (lat.isNotBlank() && lng.isNotBlank()) {
            val r = withTimeoutOrNull(2500L) { locateForProjectInfo(lat, lng) }?.first
            weather = r?.weather.orEmpty()
            tmp = r?.temperature.orEmpty()
            place = r?.address?.ifBlank { null } ?: r?.weatherPlace?.ifBlank { null } ?: r?.city?.ifBlank { null }.orEmpty()
            wind = r?.windForce.orEmpty()
        }
        if (gen != locateGen) return
        // watermarkStamp turns the raw weather, temperature, wind and place into the stamp texts
        // using the preferences. These are computed even when all inputs are empty.
        val stamp = watermarkStamp(nav.prefs(), weather, tmp, wind, place)
        val lockedPlace = placeLock.locked
        // The lock is read once here. If the user typed an address during the pass, locationText
        // and placeLock.gps keep their values, but weather and watermark fields are still updated.
        if (!lockedPlace) placeLock.gps = stamp.location
        val cur = _state.value
        _state.value = cur.copy(
            locating = false,
            locationText = if (lockedPlace) cur.locationText else stamp.location,
            lat = lat,
            lng = lng,
            weatherText = stamp.weather,
            temperature = stamp.temperature,
            wind = stamp.wind,
            logoPath = projectLogo,
            userLogo = when {
                // userLogo choice: with a project watermark, the project logo, or the previous
                // value if that is blank. Otherwise my freshly downloaded logo. Failing that, the
                // same project-logo fallback.
                projectCustom -> projectLogo.ifBlank { cur.userLogo }
                mineLoaded && mineLogo.isNotBlank() -> mineLogo
                else -> projectLogo.ifBlank { cur.userLogo }
            },
            style = mode,
            area = area,
            workContent = task,
            person = user,
            supervisor = supervisor,
            remark = remark,
            cardNormX = normX,
            cardNormY = normY,
            cardNormEpoch = epoch,
            defaultWatermarkId = projectDefaultId,
            hasProjectWatermark = projectCustom,
            watermarkMode = if (projectCustom) WatermarkOwnerMode.Project else WatermarkOwnerMode.Mine,
        )
        paint()
    }

    /**
     * Passes whatever clock attachFrameClock stored. Before a clock is attached this value is
     * null.
     */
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
        // The full key is the prefix plus the project id, for example "zhuj_wm_area_" with "p1"
        // gives "zhuj_wm_area_p1", the same key load reads. With a blank id nothing is persisted,
        // but the state still changes.
        if (!isProject && !id.isBlank()) nav.prefs().setString(key + id, value)
        val local = patchMineState(_state.value)
        _state.value = if (isProject) local.copy(projectEditDirty = true) else local
    }


    /** 本地待烧录队列中的非空条目数。 */
    private fun pendingShotCount(): Int {
        if (!burnsHere) return 0
        val queue = nav.native_().watermarkShotQueue()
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
        // The BooleanRef makes sure the picker result is handled once, even if the native callback
        // fires more than once. It also releases logoPicking on the first call.
        if (done.element) return
        done.element = true
        logoPicking = false
        // Success needs a non-blank path and an empty error. Only then is the logo applied.
        if (path.isNotBlank() && pickError.isBlank()) {
            applyLocalLogoPick(path)
            return
        }
        // When quietPickCancel accepts the path and error pair, any old error is cleared and no
        // message is shown.
        if (quietPickCancel(path, pickError)) {
            _state.value = _state.value.copy(error = null)
            return
        }
        val message = pickError.removePrefix("ERR:").trim()
        // The "ERR:" prefix is stripped from the error. When nothing is left, a fixed fallback
        // text is shown.
        val shown = if (message.isBlank()) "\u672a\u9009\u62e9\u56fe\u7247" else message
        _state.value = _state.value.copy(error = shown)
    }


    internal suspend fun refreshAlbumBadge(bumpFloor: Boolean = false) {
        // A failed list call gives an empty list. The total then counts only local pending shots,
        // and the floor decides what is shown.
        val items = zhujCall { listWatermarkPhotos() }.first.orEmpty().filterIsInstance<JsonObject>()
        val total = items.count { wmText(it, "id").isNotBlank() } + pendingShotCount()
        // Worked example: albumCount is 4 and the floor is 0. With bumpFloor the floor becomes 5.
        // If the list still returns 4 items and nothing is pending, 5 is shown and the floor
        // stays. Once the total reaches 6, the floor follows it to 6.
        if (bumpFloor) {
            albumCountFloor = maxOf(albumCountFloor, _state.value.albumCount + 1)
        }
        val shown = maxOf(total, albumCountFloor)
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

    internal suspend fun refreshResult() {
        // Clears the previous photo and error before draining, so a stale result is not shown
        // while the new one is worked out.
        _state.value = _state.value.copy(
            photoUrl = "",
            error = null,
        )
        val drainNote = if (burnsHere) {
            ZhujCameraQueue.drainOnce(nav)
        } else {
            DrainNote()
        }
        val lastResult = nav.native().lastWatermarkResult()
        // A blank native result means no shot was recorded. Only the empty hint and the badge are
        // updated.
        if (lastResult.isBlank()) {
            _state.value = _state.value.copy(
                summary = "",
                resultProject = "",
                emptyHint = "还没有拍摄记录",
            )
            refreshAlbumBadge()
            return
        }
        val projects = _state.value.projects
        // Pipe-separated: kind, item id, project id, two counters and a message.
        val last = lastResult.split('|', limit = 6)
        val lastKind = last.getOrNull(0).orEmpty()
        val lastId = last.getOrNull(1).orEmpty()
        val lastProject = last.getOrNull(2).orEmpty().ifBlank { _state.value.selectedId }
        val lastTotal = last.getOrNull(4)?.toLongOrNull() ?: 0L
        val lastDone = last.getOrNull(3)?.toLongOrNull() ?: 0L
        val lastMessage = last.getOrNull(5).orEmpty()
        val stickyProjectName =
            projects.firstOrNull { it.id == lastProject }?.name?.takeIf { it.isNotBlank() }
        // Kind "file" or any failed or waiting upload means the photo is still on the device. The
        // generic "照片还在本机" text is used as the error only when nothing failed or waited; otherwise
        // drainFailureText describes the drain.
        if (lastKind == "file" || drainNote.failed > 0 || drainNote.waiting > 0) {
            _state.value = _state.value.copy(
                summary = "",
                photoUrl = "",
                resultProject = lastProject,
                error = if (drainNote.failed <= 0 && drainNote.waiting <= 0) "照片还在本机。联网后会自动上传。" else drainFailureText(drainNote),
                emptyHint = "照片还在本机。联网后会自动上传。",
            )
            refreshAlbumBadge()
            return
        }
        // An upload for a different project switches the selection to that project, loads its
        // texts and style from preferences, and restarts locating. watermarkMode is not changed
        // here.
        if (drainNote.uploaded > 0 && lastProject.isNotBlank()) {
            val meId = _state.value.meId
            writeLastProjectId(nav.prefs(), meId, lastProject)
            if (lastProject != _state.value.selectedId) {
                val style = readWatermarkStyle(nav.prefs(), lastProject)
                val area = nav.prefs().getString("zhuj_wm_area_$lastProject") ?: ""
                val content = nav.prefs().getString("zhuj_wm_content_$lastProject") ?: ""
                val person = nav.prefs().getString("zhuj_wm_person_$lastProject") ?: ""
                val supervisor = nav.prefs().getString("zhuj_wm_supervisor_$lastProject") ?: ""
                val remark = nav.prefs().getString("zhuj_wm_remark_$lastProject") ?: ""
                _state.value = _state.value.copy(
                    selectedId = lastProject,
                    area = area,
                    workContent = content,
                    person = person,
                    supervisor = supervisor,
                    remark = remark,
                    style = style,
                )
                restartLocate()
            }
        }
        // Example: done 1 and total 2 gives hasNew = true, and the messages below then say this
        // result is the previous one.
        val hasNew = lastTotal > lastDone && lastTotal > 0L

        // Kind "none", or a blank item id for any kind other than "fail", means no upload result
        // exists yet.
        if (lastKind == "none" || (lastId.isBlank() && lastKind != "fail")) {
            _state.value = _state.value.copy(
                summary = "",
                resultProject = lastProject,
                emptyHint = "已打开相机，还没有上传结果。",
            )
            refreshAlbumBadge()
            return
        }

        if (lastKind == "fail") {
            val note = if (hasNew) {
                "这次还没有新的上传。上一次失败：${lastMessage.ifBlank { "上传失败" }}"
            } else {
                "上传失败。可再拍一张，或到云相册查看已有照片。"
            }
            _state.value = _state.value.copy(
                summary = "",
                resultProject = lastProject,
                error = lastMessage.ifBlank { "上传失败" },
                emptyHint = note,
            )
            refreshAlbumBadge()
            return
        }

        // The cloud list is fetched again here to find the uploaded item's URL, preferring url and
        // falling back to fileUrl. A list error is shown while the summary is still built.
        val (cloudItems, listError) = zhujCall { listWatermarkPhotos() }
        val items = cloudItems.orEmpty()
        val found = items.asSequence()
            .mapNotNull { it as? JsonObject }
            .firstOrNull { wmText(it, "id") == lastId }
        val foundUrl = found?.let { wmText(it, "url") }?.ifBlank { null }
            ?: found?.let { wmText(it, "fileUrl") }.orEmpty()
        val prefix = if (hasNew) "这次还没有新的上传。下面是上一次结果。\n" else ""
        val name = stickyProjectName
        val base = prefix + "照片已上传"
        val body = buildString {
            append(base)
            if (name != null && name.isNotBlank()) {
                append("\n已保存到 $name")
            }
            // The message is appended unless it is blank or exactly "未烧水印".
            if (lastMessage.isNotBlank() && lastMessage != "未烧水印") {
                append("\n$lastMessage")
            }
            if (listError != null) {
                append("\n云端列表没有拉下来，可稍后刷新")
            } else if (foundUrl.isBlank() && lastId != "uploaded") {
                append("\n云端列表还在同步，可稍后刷新")
            }
        }
        _state.value = _state.value.copy(
            summary = body,
            photoUrl = foundUrl,
            resultProject = lastProject,
            error = listError,
            emptyHint = "",
        )
        refreshAlbumBadge()
    }


  // 重新定位：15 秒内每 500ms 尝试一次，拿到坐标或 ERR: 即停；
  // 之后查天气、生成水印地点并写入状态，地点锁住或代次变了就放弃。
  private suspend fun relocateFresh(gen: Int) {
    // Unlike locateForProject, this pass does nothing while the place is locked and rechecks the
    // lock at every step. It also only writes location and weather fields, never watermark configs
    // or logos.
    if (!_state.value.ready || gen != locateGen || placeLock.locked) return
    var loc = ""
    val preheatStart = zhujNowMillis()
    val preheatDeadline = 15_000L
    while (zhujNowMillis() - preheatStart < preheatDeadline) {
      if (gen != locateGen || placeLock.locked) return
      val perm = nav.native_().locationPermission()
      if (perm == "granted") {
        loc = withTimeoutOrNull(2_500) { locateForProject(this@WatermarkPageViewModel) } ?: ""
        if (loc.contains(",") || loc.startsWith("ERR:")) break
      } else {
        nav.native_().requestLocation()
      }
      delay(500)
    }
    if (gen != locateGen || placeLock.locked) return
    val parts = loc.split(",")
    val lat = parts.getOrNull(0)?.trim()?.takeIf { !loc.startsWith("ERR:") && it.toFloatOrNull() != null } ?: ""
    val lng = parts.getOrNull(1)?.trim()?.takeIf { lat.isNotBlank() && it.toFloatOrNull() != null } ?: ""
    // Without a valid latitude, nothing is written, so the previous location text stays.
    if (lat.isBlank() || placeLock.locked || gen != locateGen) return
    val weather = withTimeoutOrNull(2_500) { relocateFreshInfo(lat, lng) }
    val fresh = weather?.first
    if (placeLock.locked || gen != locateGen) return
    val rawLocation = fresh?.address?.takeIf { it.isNotBlank() }
      ?: fresh?.weatherPlace?.takeIf { it.isNotBlank() }
      ?: fresh?.city?.takeIf { it.isNotBlank() }
      ?: ""
    val stamp = watermarkStamp(nav.prefs(), fresh?.weather ?: "", fresh?.temperature ?: "", fresh?.windForce ?: "", rawLocation)
    // placeLock.gps can be set without a lock check because the lock was checked just above and
    // nothing suspends in between.
    placeLock.gps = stamp.location
    val current = _state.value
    _state.value = current.copy(
      lat = lat,
      lng = lng,
      locationText = stamp.location,
      weatherText = stamp.weather,
      temperature = stamp.temperature,
      wind = stamp.wind,
    )
    paint()
  }


  // ===== Derivations / actions =====
  private fun requestResult() {
    // Only one refreshResult runs at a time. The cancelled one stops at its next suspension point.
    resultJob?.cancel()
    resultJob = viewModelScope.launch { refreshResult() }
  }


  // 每次重启定位都递增代次，旧的定位协程据此退出。
  private fun restartLocate() {
    // The generation is raised before the old job is cancelled, so even a job that has not yet
    // noticed cancellation fails its next generation check.
    val gen = ++locateGen
    locateJob?.cancel()
    locateJob = viewModelScope.launch { locateForProject(gen) }
  }


  // 用项目的个人水印配置初始化本机保存的样式和文字。
  private fun seedMinePrefsFromPersonal(projectId: String, personal: ProjectPersonalWatermark) {
    val config = personal.config
    val style = styleFromProjectWatermarkConfig(config)
    saveWatermarkStyle(nav.prefs(), projectId, style)
    // The same config feeds both the saved style and the five texts, so the project's preferences
    // match the personal watermark fetched from the server.
    persistWatermarkTexts(nav.prefs(), projectId, config.area, config.content, config.person, config.supervisor, config.remark)
  }


  // 只在本机烧水印时运行：每 700ms 上传一次相机队列，并打开原生侧请求的云相册。
  private fun startDrain() {
    if (!burnsHere) return
    // A loop that is already running is kept, and no second one is started.
    if (drainJob?.isActive == true) return
    drainJob = viewModelScope.launch {
      if (!isActive) return@launch
      delay(700)
      // The first drain waits 700 ms. After that the loop drains every 700 ms until viewModelScope
      // cancels it.
      var drained = ZhujCameraQueue.drainOnce(nav)
      while (true) {
        // 全部上传成功就刷新结果；有失败或还在等待时给出提示并刷新相册角标。
        if (drained.uploaded > 0 && drained.failed == 0 && drained.waiting == 0) {
          // requestResult launches refreshResult, which drains the queue once more itself before
          // reading the native result.
          requestResult()
        } else if (drained.failed > 0 || drained.waiting > 0) {
          update { current ->
            current.copy(
              error = drainFailureText(drained),
              emptyHint = "照片还在本机。联网后会自动上传。",
            )
          }
          refreshAlbumBadge()
        }
        val cloudProjectId = nav.native_().takeWatermarkGallery()
        // takeWatermarkGallery gives "*" for the album without a project filter, a project id for
        // that project's album, or blank for nothing to open.
        if (cloudProjectId == "*") openCloudAlbum("")
        else if (cloudProjectId.isNotBlank()) openCloudAlbum(cloudProjectId)
        if (!isActive) return@launch
        delay(700)
        drained = ZhujCameraQueue.drainOnce(nav)
      }
    }
  }


  private fun update(transform: (WatermarkPageUiState) -> WatermarkPageUiState) {
    _state.value = transform(_state.value)
  }


    /**
     * A null argument is ignored, so a clock that was attached once stays in use.
     */
    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        if (frameClock != null) {
            this.frameClock = frameClock
        }
    }


    fun closeCloudAlbum() {
        _state.value = _state.value.copy(showCloudAlbum = false)
        // Resetting the floor to 0 lets the badge fall back to the real count read from the cloud
        // list and the local queue.
        albumCountFloor = 0
        viewModelScope.launch { refreshAlbumBadge() }
    }


    fun confirmStyleSheet(x: Float, y: Float) {
        val current = _state.value
        val clamped = x.coerceIn(0f, 1f)
        val clampedY = y.coerceIn(0f, 1f)
        val cached = projectConfigCache
        // A moved anchor counts as an edit even when nothing else changed.
        val axisGuard = if (cached != null) {
            // Example: a cached normX of 0.5 against 0.5004 differs by 0.0004, not counted as a
            // move. Against 0.501 the difference is 0.001, counted as a move.
            abs(cached.normX - clamped) > 0.0005f || abs(cached.normY - clampedY) > 0.0005f
        } else {
            false
        }
        val dirty = (current.projectEditDirty) || axisGuard
        // A dirty edit of the project watermark is saved as my watermark for this project. The
        // page switches to Mine mode with the new anchor and sends the personal config to the
        // server; the project watermark itself is not changed.
        if (current.watermarkMode == WatermarkOwnerMode.Project && dirty && current.selectedId.isNotBlank()) {
            val style = current.style
            saveWatermarkStyle(nav.prefs(), current.selectedId, style)
            persistWatermarkTexts(nav.prefs(), current.selectedId, current)
            val latest = _state.value
            _state.value = latest.copy(
                watermarkMode = WatermarkOwnerMode.Mine,
                cardNormX = clamped,
                cardNormY = clampedY,
                cardNormEpoch = latest.cardNormEpoch + 1,
                projectEditDirty = false,
            )
            viewModelScope.launch { paint() }
            upsertPersonalWatermarkRemote(clamped, clampedY)
            return
        }
        // In Mine mode the style and texts are persisted. A project-mode confirm with no edit only
        // updates the anchor in state, but still sends the personal config below.
        if (current.watermarkMode == WatermarkOwnerMode.Mine) {
            saveWatermarkStyle(nav.prefs(), current.selectedId, current.style)
            persistWatermarkTexts(nav.prefs(), current.selectedId, current)
        }
        _state.value = _state.value.copy(cardNormX = clamped, cardNormY = clampedY)
        upsertPersonalWatermarkRemote(clamped, clampedY)
    }


    /**
     * Each text handler passes its preference key prefix, and patchMineText appends the selected
     * project id to it.
     */
    fun onArea(value: String) = patchMineText("zhuj_wm_area_", value) { it.copy(area = value) }


    fun onContent(value: String) = patchMineText("zhuj_wm_content_", value) { it.copy(workContent = value) }


    fun onLocation(next: String) {
        val trimmedNext = next.trim()
        // Comparison ignores surrounding spaces. If the GPS text is "X" and the user enters "X ",
        // nothing gets locked. Any other text locks the place, so later locate passes no longer
        // overwrite it.
        val matchesGps = trimmedNext == placeLock.gps.trim()
        if (!matchesGps) {
            placeLock.locked = true
        }
        val st = _state.value
        // addressLocked is only ever set here. When the text matches the GPS text it keeps its
        // current value rather than being cleared.
        _state.value = st.copy(locationText = next, addressLocked = if (matchesGps) st.addressLocked else true)
        viewModelScope.launch { paint() }
    }


    fun onPerson(value: String) = patchMineText("zhuj_wm_person_", value) { it.copy(person = value) }


    fun onRemark(value: String) = patchMineText("zhuj_wm_remark_", value) { it.copy(remark = value) }


    fun onReturnFromAlbum() {
        // Same floor reset as closeCloudAlbum, but the album visibility flag is left alone.
        albumCountFloor = 0
        viewModelScope.launch { refreshAlbumBadge() }
    }


    fun onSaveCleanCopy(enabled: Boolean) {
        // Stored globally under "save_clean_copy" as "1" or "0", not per project.
        nav.prefs().setString("save_clean_copy", if (enabled) "1" else "0")
        _state.value = _state.value.copy(saveCleanCopy = enabled)
    }


    fun onSupervisor(value: String) = patchMineText("zhuj_wm_supervisor_", value) { it.copy(supervisor = value) }


    fun openCloudAlbum(projectId: String) {
        // A blank id opens the cloud album route with no argument.
        if (projectId.isNotBlank()) {
            nav.open("zhuj_cloud_photos", ("projectId" to projectId))
            return
        }
        nav.open("zhuj_cloud_photos")
    }


    fun patchVisualStyle(style: WatermarkStyle, commit: Boolean) {
        val st = _state.value
        // Only the five visual fields are taken from the argument. The showArea and other text
        // toggles of the current style are kept.
        val nextStyle = st.style.copy(
            scale = style.scale,
            alpha = style.alpha,
            bgMode = style.bgMode,
            logoOn = style.logoOn,
            logoPoints = style.logoPoints,
        )
        val isProject = st.watermarkMode == WatermarkOwnerMode.Project
        // Preferences are written only when commit is true and the mode is Mine. A call with
        // commit = false just updates the preview.
        if (commit && !isProject) {
            saveWatermarkStyle(nav.prefs(), st.selectedId, nextStyle)
        }
        val latest = _state.value
        _state.value = latest.copy(
            style = nextStyle,
            projectEditDirty = if (isProject) true else latest.projectEditDirty,
        )
    }


    private fun upsertPersonalWatermarkRemote(normX: Float, normY: Float) {
        val st = _state.value
        // Both a selected project and a known user id are needed. Otherwise nothing is sent.
        if (st.selectedId.isBlank() || st.meId.isBlank()) return
        val cfg = buildProjectWatermarkConfig(
            style = st.style,
            area = st.area,
            content = st.workContent,
            person = st.person,
            supervisor = st.supervisor,
            remark = st.remark,
            normX = normX,
            normY = normY,
        )
        // The state is captured before the launch, so edits made while the request runs do not
        // change what is sent. The logo source prefers userLogo over logoPath.
        val logoSource = st.userLogo.ifBlank { st.logoPath }
        viewModelScope.launch {
            val saved = zhujCall { savePersonalWatermark(st.selectedId, cfg) }
            saved.second?.let { err ->
                val msg = err.removePrefix("ERR:").trim().ifBlank { "保存个人水印失败" }
                _state.value = _state.value.copy(error = msg)
                return@launch
            }
            // The logo is uploaded only after the config saved without error, and only when a
            // local logo path exists.
            if (logoSource.isBlank()) return@launch
            val bytes = runCatching { readLocalFile(logoSource) }.getOrNull()
            if (bytes == null || bytes.isEmpty()) {
                _state.value = _state.value.copy(error = "无法读取当前 Logo")
                return@launch
            }
            val (fileName, mimeType) = watermarkLogoUploadMeta(logoSource, bytes)
            val up = zhujCall { uploadPersonalWatermarkLogoForm(st.selectedId, bytes, fileName, mimeType) }
            up.second?.let { err ->
                val msg = err.removePrefix("ERR:").trim().ifBlank { "个人水印 Logo 上传失败" }
                _state.value = _state.value.copy(error = msg)
                return@launch
            }
            // mineLogoPathCache is only updated once the upload succeeded.
            mineLogoPathCache = logoSource
        }
    }

    fun persistVisualStyle() {
        val st = _state.value
        // Project mode never writes styles to preferences. Its edits stay in state until
        // confirmStyleSheet.
        if (st.watermarkMode == WatermarkOwnerMode.Project) return
        saveWatermarkStyle(nav.prefs(), st.selectedId, st.style)
    }


    /**
     * Needs a selected project, and only one picker at a time. A fresh BooleanRef is created per
     * pick, so each picker callback is handled only once.
     */
    fun pickLogo() {
        val st = _state.value
        if (st.selectedId.isBlank()) {
            _state.value =
                _state.value.copy(error = "请先选择项目")
            return
        }
        if (logoPicking) return
        logoPicking = true
        _state.value = _state.value.copy(error = null)
        val done = Ref.BooleanRef()
        nav.native().pickLocalFile("image") { path, name, mime, err ->
            pickLogoLambda(done, path, name, mime, err)
        }
    }


    /**
     * Replaces the whole style, including the text toggles, unlike patchVisualStyle.
     */
    fun saveStyle(style: WatermarkStyle) {
        val st = _state.value
        val isProject = st.watermarkMode == WatermarkOwnerMode.Project
        if (!isProject) {
            saveWatermarkStyle(nav.prefs(), st.selectedId, style)
        }
        _state.value =
            st.copy(
                style = style,
                projectEditDirty = if (isProject) true else st.projectEditDirty,
            )
    }


    /**
     * Texts and style come from this project's preferences. Mode is forced to Mine, and every
     * trace of a project watermark and both logo caches is cleared. The restarted locate pass then
     * fetches whatever watermarks the project has.
     */
    fun selectProject(id: String) {
        val style = readWatermarkStyle(nav.prefs(), id)
        val area =
            nav.prefs()
                .getString("zhuj_wm_area_$id") ?: ""
        val work =
            nav.prefs()
                .getString("zhuj_wm_content_$id") ?: ""
        val person =
            nav.prefs()
                .getString("zhuj_wm_person_$id") ?: ""
        val supervisor =
            nav.prefs()
                .getString("zhuj_wm_supervisor_$id") ?: ""
        val remark =
            nav.prefs()
                .getString("zhuj_wm_remark_$id") ?: ""
        writeLastProjectId(nav.prefs(), _state.value.meId, id)
        _state.value = _state.value.copy(
            selectedId = id,
            area = area,
            workContent = work,
            person = person,
            supervisor = supervisor,
            remark = remark,
            style = style,
            watermarkMode = WatermarkOwnerMode.Mine,
            hasProjectWatermark = false,
            cardNormX = 0.04f,
            cardNormY = 0.06f,
            defaultWatermarkId = "",
            projectEditDirty = false,
        )
        projectConfigCache = null
        projectLogoPathCache = ""
        mineLogoPathCache = ""
        restartLocate()
    }


    fun selectWatermarkMode(mode: WatermarkOwnerMode) {
        val st = _state.value
        // Switching needs a known project watermark and a mode different from the current one.
        // Otherwise the call does nothing.
        if (!st.hasProjectWatermark || st.watermarkMode == mode) return
        when (mode) {
            WatermarkOwnerMode.Mine -> applyMineWatermark()
            WatermarkOwnerMode.Project -> applyProjectWatermarkFromCache()
        }
    }


    fun setAsProjectWatermark(
        normX: Float,
        normY: Float,
        onDone: (String) -> Unit,
    ) {
        val st = _state.value
        if (st.selectedId.isBlank()) {
            onDone("请先选择项目")
            return
        }
        val projectId = st.selectedId
        // The logo path is captured at call time, while the texts, style and anchor are read when
        // the coroutine starts.
        val logoLocal = st.userLogo.ifBlank { st.logoPath }
        logoJob?.cancel()
        logoJob =
            viewModelScope.launch {
                val cur = _state.value
                val x = normX.coerceIn(0f, 1f)
                val y = normY.coerceIn(0f, 1f)
                val config =
                    buildProjectWatermarkConfig(
                        cur.style,
                        cur.area,
                        cur.workContent,
                        cur.person,
                        cur.supervisor,
                        cur.remark,
                        x,
                        y,
                    )
                // A failed read of the current default watermark stops everything before any
                // write. onDone is called exactly once on every path that finishes.
                val current = zhujCall { fetchDefaultProjectWatermark(projectId) }
                val wm0 = current.first
                val err0 = current.second
                if (err0 != null) {
                    val msg0 = err0.removePrefix("ERR:").trim()
                    onDone(msg0.ifBlank { "读取项目水印失败" })
                    return@launch
                }
                val savedRes =
                    if (wm0 == null) {
                        zhujCall { createDefaultProjectWatermark(projectId, config) }
                    } else {
                        zhujCall { updateProjectWatermarkForSetAs(projectId, wm0, config) }
                    }
                val saved: ProjectWatermark? = savedRes.first
                val err1 = savedRes.second
                if (err1 != null) {
                    val msg1 = err1.removePrefix("ERR:").trim()
                    onDone(msg1.ifBlank { "保存项目水印失败" })
                    return@launch
                }
                val startWatermarkId =
                    (saved?.id ?: "").ifBlank { wm0?.id ?: "" }
                if (startWatermarkId.isBlank()) {
                    onDone("保存项目水印失败：缺少水印 ID")
                    return@launch
                }
                var logoUrl = saved?.logoUrl ?: ""
                if (logoLocal.isNotBlank()) {
                    val logoBytes = runCatching { readLocalFile(logoLocal) }.getOrNull()
                    if (logoBytes == null || logoBytes.isEmpty()) {
                        onDone("无法读取当前 Logo")
                        return@launch
                    }
                    val (fn, ct) = watermarkLogoUploadMeta(logoLocal, logoBytes)
                    val logoRes =
                        zhujCall {
                            uploadSetAsWatermarkLogo(projectId, startWatermarkId, logoBytes, fn, ct)
                        }
                    val afterLogo = logoRes.first
                    val logoErr = logoRes.second
                    if (logoErr != null) {
                        val msgLogo = logoErr.removePrefix("ERR:").trim()
                        onDone(msgLogo.ifBlank { "Logo 上传失败" })
                        return@launch
                    }
                    // After a successful upload, the URL returned by the upload replaces the one
                    // from the save response.
                    logoUrl = afterLogo ?: ""
                }
                val styleOut =
                    cur.style.copy(
                        logoOn = if (logoLocal.isNotBlank()) true else cur.style.logoOn,
                    )
                // Caching the config and the logo lets a later switch back to Project mode restore
                // them without a network call.
                projectConfigCache = config
                if (logoLocal.isNotBlank()) projectLogoPathCache = logoLocal
                val latest = _state.value
                _state.value = latest.copy(
                    cardNormX = x,
                    cardNormY = y,
                    style = styleOut,
                    defaultWatermarkId = startWatermarkId,
                    hasProjectWatermark = true,
                    watermarkMode = WatermarkOwnerMode.Project,
                    logoPath = logoLocal.ifBlank { latest.logoPath },
                    userLogo = if (logoLocal.isNotBlank()) logoLocal else latest.userLogo,
                    projects = latest.projects.map { project ->
                        if (project.id == projectId) {
                            project.copy(
                                logoUrl = logoUrl.ifBlank { project.logoUrl },
                            )
                        } else {
                            project
                        }
                    },
                    projectEditDirty = false,
                )
                paint()
                onDone("已设为项目水印")
            }
    }

    fun start() {
        if (started) return
        started = true
        // refreshResult runs in parallel with load, so it may read the project list and selection
        // before load has filled them.
        resultJob = viewModelScope.launch { refreshResult() }
        // The order matters: load must finish first, because locating checks ready and the
        // selection. Then the badge, locating and the drain loop start, followed by a final paint.
        viewModelScope.launch { load(); refreshAlbumBadge(); restartLocate(); startDrain(); paint() }
    }


    fun submit(path: String, isVideo: Boolean, mark: WatermarkMark) {
        val shot = WatermarkShot(path, isVideo, mark)
        // The state is updated at once, so the overlay shows progress before the coroutine runs.
        _state.value = _state.value.copy(
            capturing = true, progressText = if (burnsHere) "正在处理…" else "正在烧录水印…",
            error = null,
        )
        commitJob?.cancel()
        commitJob = viewModelScope.launch {
            // 兜底任务，提交完成或失败后都会取消。
            val safety = launch { kotlinx.coroutines.delay(WATERMARK_TIMEOUT_MS); _state.value = _state.value.copy(capturing = false, error = "处理超时") }
            try { paint(); commit(shot) } finally { safety.cancel() }
        }
    }


    /** 主动解锁地址：复位位置锁并立刻重新定位。 */
    fun unlockAddress() {
        placeLock.locked = false
        _state.value = _state.value.copy(addressLocked = false)
        // Raises the generation just like restartLocate, but runs relocateFresh, which keeps the
        // watermark configs and logos as they are.
        val g = ++locateGen
        locateJob?.cancel()
        locateJob = viewModelScope.launch { paint(); relocateFresh(g) }
    }

}
