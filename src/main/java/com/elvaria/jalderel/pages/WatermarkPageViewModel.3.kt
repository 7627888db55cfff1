package com.elvaria.jalderel.pages

import base.BaseViewModel
import com.elvaria.jalderel.bridge.writeLocalFile
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import app.model.ProjectWatermarkConfig

class WatermarkPageViewModel(private val nav: ZhujNav) : BaseViewModel() {
    private var locateGen = 0
    private var projectConfigCache: ProjectWatermarkConfig? = null // 最近拉到的项目水印 config
    private val _state = MutableStateFlow(WatermarkPageUiState())
    val state: StateFlow<WatermarkPageUiState> = _state.asStateFlow()
    private val placeLock = PlaceLock()
    private var projectLogoPathCache = ""
    private var mineLogoPathCache = ""

    private suspend fun locateForProject(gen: Int) {
        // Every suspension point below is followed by a check of gen against locateGen, so a newer
        // call that bumps locateGen makes this one return without writing any state.
        if (!_state.value.ready || gen != locateGen) return
        placeLock.locked = false
        // Clear the picked logo and flag locating before the slow work, and paint so that shows at
        // once.
        _state.value = _state.value.copy(locating = true, userLogo = "", userLogoPicked = false)
        paint()
        val selectedId0 = _state.value.projects.find { it.id == _state.value.selectedId }?.id ?: _state.value.selectedId
        var loc = ""
        val t0 = zhujNowMillis()
        // The whole wait is capped at 15 s and polls every 500 ms. Each fix attempt is capped at
        // 2.5 s. Without permission, location is requested again on every pass.
        while (zhujNowMillis() - t0 < 15_000L) {
            if (gen != locateGen) return
            if (nav.native().locationPermission() == "granted") {
                loc = withTimeoutOrNull(2500L) { requestLocationFix() } ?: ""
                // Stop on a real coordinate pair or an "ERR:"-prefixed failure. A timeout leaves
                // loc empty and the loop keeps retrying.
                if (loc.contains(",") || loc.startsWith("ERR:")) break
            } else {
                nav.native().requestLocation() // 未授权时请求定位
            }
            delay(500L)
        }
        if (gen != locateGen) return
        val parts = loc.split(",")
        // lng is kept only when lat is valid, so both are set or both are empty. For example,
        // "31.2, 121.4" gives "31.2" and "121.4", while "ERR:..." gives "" and "".
        val lat = parts.getOrNull(0)?.trim()
            ?.takeIf { !loc.startsWith("ERR:") && it.toFloatOrNull() != null } ?: ""
        val lng = parts.getOrNull(1)?.trim()
            ?.takeIf { lat.isNotBlank() && it.toFloatOrNull() != null } ?: ""
        var projectLogo = ""
        var mineLogo = ""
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
            // The two fetches run one after the other, each capped at 3.5 s. A timeout counts as
            // "no watermark".
            val projectResult = withTimeoutOrNull(3500L) { sharedWatermark(selectedId0) }?.first
            if (gen != locateGen) return
            val mineResult = withTimeoutOrNull(3500L) { mineWatermarkCall(selectedId0) }?.first
            if (gen != locateGen) return
            mineLoaded = mineResult != null
            mineResult?.let { seedMinePrefsFromPersonal(selectedId0, it) }?.also { mineLoaded = true }
            // 项目默认：后端返回项目级水印时才算 projectCustom=true，否则按我的水印 config 显示。
            if (projectResult != null) {
                projectCustom = true
                projectDefaultId = projectResult.id
                val cfg = projectResult.config
                projectConfigCache = cfg
                mode = styleFromProjectWatermarkConfig(cfg)
                area = cfg.area
                task = cfg.content
                user = cfg.person
                supervisor = cfg.supervisor
                remark = cfg.remark
                // Clamp to the 0..1 card range. Bumping epoch marks that the position was replaced
                // from a config.
                normX = cfg.normX.coerceIn(0f, 1f)
                normY = cfg.normY.coerceIn(0f, 1f)
                epoch++
            } else {
                projectConfigCache = null
                projectLogoPathCache = ""
                mineResult?.let {
                    val cfg = it.config
                    mode = styleFromProjectWatermarkConfig(cfg)
                    area = cfg.area
                    task = cfg.content
                    user = cfg.person
                    supervisor = cfg.supervisor
                    remark = cfg.remark
                    normX = cfg.normX.coerceIn(0f, 1f)
                    normY = cfg.normY.coerceIn(0f, 1f)
                    epoch++
                }
            }
            // 我的 logo：我的水印带 logo 时拉取真图，写到本地 wm-mine-logo-<id>。
            if (mineResult?.logoUrl.isNullOrBlank()) {
                mineLogoPathCache = ""
            } else {
                mineLogo = withTimeoutOrNull(2_500L) { mineLogoFetch(selectedId0) }?.first
                    ?.let { resp -> resp.bytes?.takeIf { resp.isSuccessful && it.isNotEmpty() } }
                    ?.let { bytes ->
                        val ext = if (watermarkLogoIsPng(bytes)) "png" else "jpg"
                        // A failed write gives an empty path, which leaves the cached path
                        // unchanged.
                        runCatching { writeLocalFile("wm-mine-logo-$selectedId0.$ext", bytes) }.getOrNull()
                    }
                    .orEmpty()
                if (mineLogo.isNotBlank()) mineLogoPathCache = mineLogo
            }
        }
        // 项目级水印 logo：仅当有项目默认水印（watermarkId 非空）时才拉，写到本地 wm-logo-<id>；
        // 无项目默认水印时改用我的 logo。
        if (!projectCustom || projectDefaultId.isBlank() || selectedId0.isBlank()) {
            // With no project watermark, the downloaded personal logo doubles as the project logo.
            if (!projectCustom && mineLoaded && mineLogo.isNotBlank()) projectLogo = mineLogo
        } else {
            projectLogo = withTimeoutOrNull(2_500L) { personalLogoFetch(selectedId0, projectDefaultId) }?.first
                ?.let { resp -> resp.bytes?.takeIf { resp.isSuccessful && it.isNotEmpty() } }
                ?.let { bytes ->
                    val ext = if (watermarkLogoIsPng(bytes)) "png" else "jpg"
                    runCatching { writeLocalFile("wm-logo-$selectedId0.$ext", bytes) }.getOrNull()
                }
                .orEmpty()
            if (projectLogo.isNotBlank()) projectLogoPathCache = projectLogo
        }
        if (gen != locateGen) return
        if (lat.isNotBlank() && lng.isNotBlank()) {
            val r = withTimeoutOrNull(2500L) { weatherInfoCall(lat, lng) }?.first
            weather = r?.weather.orEmpty()
            tmp = r?.temperature.orEmpty()
            // Blank values count as missing, so the fallback goes address, then weatherPlace, then
            // city, then "".
            place = r?.address?.ifBlank { null } ?: r?.weatherPlace?.ifBlank { null } ?: r?.city?.ifBlank { null }.orEmpty()
            wind = r?.windForce.orEmpty()
        }
        if (gen != locateGen) return
        val stamp = watermarkStamp(nav.prefs(), weather, tmp, wind, place)
        // The lock is cleared at the start and read only here, so a place locked while this call
        // was suspended keeps the current locationText, and placeLock.gps is not overwritten.
        val lockedPlace = placeLock.locked
        if (!lockedPlace) placeLock.gps = stamp.location
        val cur = _state.value
        _state.value = cur.copy(
            locating = false,
            locationText = if (lockedPlace) cur.locationText else stamp.location,
            lat = lat,
            lng = lng,
            weather = stamp.weather,
            temperature = stamp.temperature,
            windForce = stamp.wind,
            logoPath = projectLogo,
            userLogo = when {
                // A project watermark's logo wins. Otherwise a fetched personal logo is used.
                // Failing both, the previous userLogo is kept.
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
            hasUserConfig = projectCustom,
            ownerMode = if (projectCustom) WatermarkOwnerMode.Project else WatermarkOwnerMode.Mine,
            configPending = false,
        )
        paint()
    }
}
