package com.elvaria.jalderel.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.model.ProjectPersonalWatermark

class WatermarkPageViewModel(
  private val nav: ZhujNav,
  private val burnsHere: Boolean,
) : ViewModel() {
  private val _state = MutableStateFlow(WatermarkPageUiState())
  val state: StateFlow<WatermarkPageUiState> = _state.asStateFlow()
  private val placeLock = PlaceLock()
  private var locateJob: Job? = null
  private var resultJob: Job? = null
  private var drainJob: Job? = null
  // 定位代次：每次重启定位 +1，旧轮询据此退出。
  private var locateGen = 0

  // 重新定位：15 秒内每 500ms 尝试一次，拿到坐标或 ERR: 即停；
  // 之后查天气、生成水印地点并写入状态，地点锁住或代次变了就放弃。
  private suspend fun relocateFresh(gen: Int) {
    // Every await below can suspend, so the lock and generation are checked again after each one
    // before anything is written.
    if (!_state.value.ready || gen != locateGen || placeLock.locked) return
    var loc = ""
    val preheatStart = zhujNowMillis()
    val preheatDeadline = 15_000L
    while (zhujNowMillis() - preheatStart < preheatDeadline) {
      if (gen != locateGen || placeLock.locked) return
      val perm = nav.native_().locationPermission()
      if (perm == "granted") {
        // Each attempt is capped at 2.5 s. A timeout gives "", so the loop just retries after the
        // delay.
        loc = withTimeoutOrNull(2_500) { fetchLocationFix(this@WatermarkPageViewModel) } ?: ""
        if (loc.contains(",") || loc.startsWith("ERR:")) break
      } else {
        nav.native_().requestLocation()
      }
      delay(500)
    }
    if (gen != locateGen || placeLock.locked) return
    val parts = loc.split(",")
    // An "ERR:" result or a non-numeric part leaves lat blank and stops here. For example, "31.2,
    // 121.5" gives lat "31.2" and lng "121.5". A bad lng becomes "" but does not stop the update.
    val lat = parts.getOrNull(0)?.trim()?.takeIf { !loc.startsWith("ERR:") && it.toFloatOrNull() != null } ?: ""
    val lng = parts.getOrNull(1)?.trim()?.takeIf { lat.isNotBlank() && it.toFloatOrNull() != null } ?: ""
    if (lat.isBlank() || placeLock.locked || gen != locateGen) return
    // If weather times out, the stamp is still built, with empty weather, temperature and wind.
    val weather = withTimeoutOrNull(2_500) { fetchWeather(lat, lng) }
    val fresh = weather?.first
    if (placeLock.locked || gen != locateGen) return
    // The location is taken from the first non-blank of address, weatherPlace and city.
    val rawLocation = fresh?.address?.takeIf { it.isNotBlank() }
      ?: fresh?.weatherPlace?.takeIf { it.isNotBlank() }
      ?: fresh?.city?.takeIf { it.isNotBlank() }
      ?: ""
    val stamp = watermarkStamp(nav.prefs(), fresh?.weather ?: "", fresh?.temperature ?: "", fresh?.windForce ?: "", rawLocation)
    placeLock.gps = stamp.location
    val current = _state.value
    _state.value = current.copy(
      latitude = lat,
      longitude = lng,
      autoLoc = stamp.location,
      autoWeather = stamp.weather,
      autoTemp = stamp.temperature,
      autoWind = stamp.wind,
    )
    paint()
  }

  // ===== Derivations / actions =====
  private fun requestResult() {
    resultJob?.cancel()
    resultJob = viewModelScope.launch { refreshResult() }
  }

  // 每次重启定位都递增代次，旧的定位协程据此退出。
  private fun restartLocate() {
    // The generation is bumped before the cancel, so a loop that is still running sees the
    // mismatch and returns.
    val gen = ++locateGen
    locateJob?.cancel()
    locateJob = viewModelScope.launch { locateForProject(gen) }
  }

  // 用项目的个人水印配置初始化本机保存的样式和文字。
  private fun seedMinePrefsFromPersonal(projectId: String, personal: ProjectPersonalWatermark) {
    val config = personal.config
    val style = styleFromProjectWatermarkConfig(config)
    saveWatermarkStyle(nav.prefs(), projectId, style)
    persistWatermarkTexts(nav.prefs(), projectId, config.firstLine, config.secondLine, config.thirdLine, config.fourthLine, config.fifthLine)
  }

  // 只在本机烧水印时运行：每 700ms 上传一次相机队列，并打开原生侧请求的云相册。
  private fun startDrain() {
    if (!burnsHere) return
    // Only one drain loop runs at a time.
    if (drainJob?.isActive == true) return
    drainJob = viewModelScope.launch {
      if (!isActive) return@launch
      delay(700)
      var drained = ZhujCameraQueue.drainOnce(nav)
      while (true) {
        // 全部上传成功就刷新结果；有失败或还在等待时给出提示并刷新相册角标。
        if (drained.uploaded > 0 && drained.failed == 0 && drained.waiting == 0) {
          requestResult()
        } else if (drained.failed > 0 || drained.waiting > 0) {
          update { current ->
            current.copy(
              noticeActionText = "",
              noticeActionRoute = "",
              noticeText = drainFailureText(drained),
              noticeSecondaryText = "照片还在本机。联网后会自动上传。",
            )
          }
          refreshAlbumBadge()
        }
        val cloudProjectId = nav.native_().takeWatermarkGallery()
        // "*" opens the album with an empty id, and a blank value opens nothing.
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
}
