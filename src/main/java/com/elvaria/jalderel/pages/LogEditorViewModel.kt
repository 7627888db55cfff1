/*
 * Keeps the whole log editor page state in one state flow and changes it only by copying the
 * current value. Coroutine jobs, one per concern (draft probe, project load, weather fetch,
 * recording timer), are cancelled and replaced on each new call, and paint() redraws on the
 * attached frame clock after each asynchronous change. Automatic weather has to wait until the
 * draft choice is settled and the project location has loaded; considerAutoWeather checks these
 * gates, then startWeather runs startWeatherFetch under a generation number. The voice sheet goes
 * from beginRecording through the one-second timer to holdMinuteClip, then to toggleListen for
 * playback. releaseMinute and onCleared stop any native playback or recording that is still
 * running.
 */
package com.elvaria.jalderel.pages

import app.ai.LogLocalDraftPayload
import androidx.compose.runtime.MonotonicFrameClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvaria.jalderel.bridge.deleteDraftPhotos
import com.elvaria.jalderel.bridge.logDraftPhotoKey
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrameOn
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.api.RawResponseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/** 日志编辑页的状态与操作，整页状态集中一处。 */
class LogEditorViewModel(private val nav: ZhujNav) : ViewModel() {
    /**
     * The single source of page state: each screen field lives in LogEditorUiState and is changed
     * only by copying, so readers of state always see a complete snapshot.
     */
    private val _state = MutableStateFlow(LogEditorUiState())
    val state: StateFlow<LogEditorUiState> = _state.asStateFlow()

    /**
     * paint() uses this clock to redraw after changes made off the composition path.
     * attachFrameClock ignores null, so a clock already attached is kept; onCleared drops the
     * reference.
     */
    private var frameClock: MonotonicFrameClock? = null
    private var timerJob: Job? = null
    private var draftJob: Job? = null
    private var locationJob: Job? = null
    private var weatherJob: Job? = null
    /**
     * Raised on every startWeather call. A fetch whose number no longer matches skips its finally
     * block, so an older request can neither clear weatherBusy nor mark weather fetched for a
     * newer one.
     */
    private var weatherGen = 0
    /**
     * The last gate key that started an automatic fetch. Refresh, a date reset and a city change
     * clear it, so that one more automatic attempt is allowed.
     */
    private var autoKey = ""

    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        if (frameClock != null) this.frameClock = frameClock
    }

    private suspend fun paint() { paintJalderelFrameOn(frameClock) }

    /**
     * A plain read of the current value followed by a write, not a compare-and-set, so callers are
     * expected to run on one thread at a time.
     */
    private fun update(transform: (LogEditorUiState) -> LogEditorUiState) {
        _state.value = transform(_state.value)
    }

    // ----- 草稿 -----
    fun probeDraft(projectId: String, date: String, type: String) {
        // Only the latest probe may write showRestore or pendingDraft; an older probe for another
        // date or type is cancelled before it lands.
        draftJob?.cancel()
        draftJob = viewModelScope.launch {
            // A longer date-time string is cut to its first 10 characters and the type is
            // upper-cased, so the lookup matches however the caller formatted them.
            val json = nav.native_().loadLogDraft(projectId, date.take(10), type.uppercase())
            val draft = readStoredDraft(json)
            // While the restore prompt is shown, considerAutoWeather stays blocked. It also needs
            // a non-null draftDecision, which is set by this "none" branch, by consumeRestore and
            // by discardDraft.
            if (draft != null) {
                update { it.copy(showRestore = true, pendingDraft = draft) }
            } else {
                update { it.copy(draftDecision = "none") }
            }
            paint()
        }
    }

    /**
     * Hands the pending draft to the caller to apply and records "restore", which lifts the draft
     * gate on automatic weather.
     */
    fun consumeRestore(): LogLocalDraftPayload? {
        val draft = _state.value.pendingDraft
        update { it.copy(showRestore = false, pendingDraft = null, draftDecision = "restore") }
        return draft
    }

    fun discardDraft() {
        val draft = _state.value.pendingDraft
        if (draft != null) {
            // The stored draft and its photos are removed under the same project, date and type
            // the draft was saved with.
            nav.native_().deleteLogDraft(draft.projectId, draft.logDate, draft.logType)
            deleteDraftPhotos(logDraftPhotoKey(draft.projectId, draft.logDate, draft.logType))
        }
        update { it.copy(showRestore = false, pendingDraft = null, draftDecision = "discard") }
    }

    fun closeMinuteAfterSuccess() {
        // voiceSeconds and voiceClipSeconds are left as they are; openMinuteFromSpeak and
        // beginRecording reset them.
        update { it.copy(showVoiceMinute = false, voiceClip = "", voiceTyping = false, voiceText = "", voiceSheetError = null) }
    }

    fun consumeForceNotice() { update { it.copy(forceError = null, forceInfo = null) } }

    /** 项目地址载入后回填城市（可与草稿恢复并行）。 */
    fun loadProject(projectId: String) {
        locationJob?.cancel()
        locationJob = viewModelScope.launch {
            // Only the first element of the zhujCall result is used. When it is null, location
            // becomes an empty string, which still counts as loaded for considerAutoWeather.
            val project = zhujCall { loadProjectRequest(projectId) }.first
            val location = project?.location ?: ""
            update {
                // A city the user already chose, or one restored from a draft, is kept; only a
                // blank city gets a hint taken from the address.
                val city = if (it.weatherCity.isBlank()) extractCityHint(project?.location) else it.weatherCity
                it.copy(projectLocation = location, weatherCity = city)
            }
            paint()
        }
    }

    // ----- 日期/天气衔接 -----
    fun considerAutoWeather(date: String, today: String) {
        val s = _state.value
        // Auto weather waits until nothing is in flight, no restore prompt is open, the draft
        // choice is recorded, the project has loaded, and no earlier attempt finished.
        if (s.weatherFetched || s.showRestore || s.draftDecision == null || s.projectLocation == null || s.weatherBusy) return
        val day = date.take(10)
        val diff = daysBeforeToday(day, today)
        // Example: a diff of 11 days stops here with the manual-entry hint, while 10 still goes
        // on. A null diff skips both range checks.
        if (diff != null && diff > 10) {
            update { it.copy(weatherFetched = true, weatherHint = "自动天气仅支持近10天，更早请手填") }
            return
        }
        if (diff != null && diff < 0) {
            update { it.copy(weatherFetched = true, weatherHint = "未来日期无法自动获取天气，请手填") }
            return
        }
        val hasPrefill = s.weather.isNotBlank() || s.wind.isNotBlank() || s.temp.isNotBlank()
        // Weather values already present, for example from a restored draft, count as done so they
        // are not overwritten automatically.
        if (hasPrefill) { update { it.copy(weatherFetched = true) }; return }
        val city = if (s.weatherCity.isBlank()) extractCityHint(s.projectLocation) else s.weatherCity
        // Today is either a diff of 0, or an uncomputable diff where the day string equals today
        // exactly.
        val offlineToday = (diff == 0 || (diff == null && day == today))
        if (!offlineToday && city.isBlank()) {
            update { it.copy(weatherFetched = true, weatherHint = "请先选择工地城市，再自动获取当天天气") }
            return
        }
        // 当天天气需要已取得定位（"纬度,经度"）
        val hasFix = offlineToday && nav.native_().lastLocation().contains(",")
        // Example key: day|city|restore|false. The same key never starts a second automatic fetch.
        // When today has no location fix yet, autoKey stays unchanged, so a later call can start
        // once a fix exists.
        val k = "$day|$city|${s.draftDecision}|${s.showRestore}"
        val ready = k != autoKey && (!offlineToday || hasFix)
        if (ready) {
            autoKey = k
            startWeather(day, today, force = false)
        }
    }

    fun refreshWeather(date: String, today: String) {
        // force = true makes errors show through forceError and asks for a fresh location instead
        // of the cached one.
        autoKey = ""
        update { it.copy(weatherFetched = false, weatherBusy = true) }
        startWeather(date.take(10), today, force = true)
    }

    /** 换日：清空天气并作废飞行中请求。 */
    fun resetWeatherForDate() {
        autoKey = ""
        // A cancelled job fails the isActive check in its finally block, so it never touches
        // state; that is why busy and fetched are reset right here.
        weatherJob?.cancel()
        update {
            it.copy(weather = "", wind = "", temp = "", weatherHint = "",
                weatherBusy = false, weatherFetched = false)
        }
    }

    fun setWeatherCity(city: String) {
        autoKey = ""
        update { it.copy(weatherCity = city, weatherHint = "", weatherFetched = false) }
    }

    private fun startWeather(date: String, today: String, force: Boolean) {
        // The generation is raised before the old job is cancelled, so the old job's finally block
        // already sees a mismatch.
        val gen = ++weatherGen
        update { it.copy(weatherBusy = true) }
        weatherJob?.cancel()
        weatherJob = viewModelScope.launch { startWeatherFetch(date, today, force, gen) }
    }

    private suspend fun startWeatherFetch(
        dateYmd: String,
        today: String,
        force: Boolean,
        gen: Int,
    ) {
        // Only set to false when a non-forced run gets unusable coordinates; in that case the
        // finally block keeps the previous weatherFetched value instead of setting it to true.
        var done = true
        try {
            // The range checks are repeated because refreshWeather reaches this point without
            // passing through considerAutoWeather. Every early return still goes through finally,
            // which clears busy.
            val before = daysBeforeToday(dateYmd, today)
            // 超出 10 天窗口：不调接口，转为提示手填
            if (before != null && before!! > 10) {
                _state.value = _state.value.copy(
                    weatherHint = "自动天气仅支持近10天，更早请手填",
                    forceError = if (force) "自动天气仅支持近10天，更早请手填" else null,
                )
                return
            }

            // 未来日期无法自动获取天气
            if (before != null && before < 0) {
                _state.value = _state.value.copy(
                    weatherHint = "未来日期无法自动获取天气，请手填",
                    forceError = if (force) "未来日期无法自动获取天气，请手填" else null,
                )
                return
            }

            // 准备参数
            var city: String? = _state.value.weatherCity.ifBlank { extractCityHint(_state.value.projectLocation) }
            val isToday = before == 0 || (before == null && dateYmd == today)

            // 历史日期且没有城市，提示手填
            if (!isToday && (city.isNullOrBlank())) {
                _state.value = _state.value.copy(
                    weatherHint = "请先选择工地城市，再自动获取当天天气",
                    forceError = if (force) "请先选择工地城市，再自动获取当天天气" else null,
                )
                return
            }

            // 历史日期，提示手填
            if (!isToday) {
                _state.value = _state.value.copy(
                    weatherHint = "历史日期请手填天气",
                    forceError = if (force) "历史日期请手填天气" else null,
                )
                return
            }

            // 获取定位
            val coords =
                if (force) {
                    suspendCancellableCoroutine<String> { cont ->
                        nav.native().freshLocation { cont.resume(it) }
                    }
                } else {
                    nav.native().lastLocation()
                }

            // 定位失败：不清空已填天气，给出提示
            if (coords.startsWith("ERR:")) {
                // Text after the ERR: prefix is shown as it is; an empty remainder falls back to
                // the permission hint. Weather already filled in is kept.
                val msg = coords.removePrefix("ERR:").ifBlank { "未获得定位权限，天气信息可手动填写" }
                _state.value = _state.value.copy(
                    weatherHint = msg,
                    forceError = if (force) msg else null
                )
                return
            }

            // 解析定位
            val parts = coords.split(",")
            val lat = parts.getOrNull(0).orEmpty().trim()
            val lng = parts.getOrNull(1).orEmpty().trim()
            if (lat.isBlank() || lng.isBlank()) {
                if (!force) {
                    done = false
                    return
                }
                val err = "暂时无法获取天气，可手动填写"
                _state.value = _state.value.copy(weatherHint = err, forceError = err)
                return
            }

            // 请求天气
            val params = mutableMapOf<String, String>()
            params["date"] = dateYmd
            // city is sent only when known; lat, lng and date are always sent.
            if (!city.isNullOrBlank()) {
                params["city"] = city.toString()
            }
            params["lat"] = lat
            params["lng"] = lng
            val params2 = params.toMap()

            // 在后台线程请求天气
            val info =
                withContext(Dispatchers.IO) {
                    fetchWeatherFields(
                        params2,
                    )
                }

            // 当前天气、风力、温度是否都为空
            val existingWeatherInfo =
                _state.value.weather.isNullOrBlank() &&
                    _state.value.wind.isNullOrBlank() &&
                    _state.value.temp.isNullOrBlank()

            // 解析天气
            val newTemp = info.temperature
            val newWind = info.windForce
            val newTempRange = weatherRange(newTemp, info.highTemp, info.lowTemp)
            val foundPlace =
                info.weatherPlace?.takeIf { it.isNotBlank() }
                    ?: info.city?.takeIf { it.isNotBlank() }

            // 手动刷新或原天气为空时才覆盖；新数据为空时不清空已有天气
            val current = _state.value
            // Fields are overwritten only on a forced refresh or when all three were blank, and a
            // blank new value never clears an existing one.
            _state.value = current.copy(
                weather =
                    if (force || existingWeatherInfo) {
                        if (info.weather.isNullOrBlank()) current.weather else info.weather.orEmpty()
                    } else {
                        current.weather
                    },
                wind =
                    if (force || existingWeatherInfo) {
                        if (newWind.isNullOrBlank()) current.wind else newWind.orEmpty()
                    } else {
                        current.wind
                    },
                temp =
                    if (force || existingWeatherInfo) {
                        if (newTempRange.isNullOrBlank()) current.temp else newTempRange
                    } else {
                        current.temp
                    },
                weatherCity =
                    if (foundPlace != null && current.weatherCity.isBlank()) {
                        foundPlace
                    } else {
                        current.weatherCity
                    },
                weatherHint = "",
                forceInfo = if (force) "已填入天气" else null,
            )

        // ── 处理异常 ──
        } catch (e: CancellationException) {
            // Rethrown so that cancellation from resetWeatherForDate or a newer startWeather is
            // not reported as a weather error.
            throw e
        } catch (e: RawResponseException) {
            // 接口返回错误
            var msg = e.message
            // An HTTP 400 without a message gets the "not available for this day" hint; any other
            // code gets the generic one.
            if (msg.isNullOrBlank()) {
                msg = if (e.httpCode == 400) "该日天气暂时查不到，请手动填写" else "暂时无法获取天气，可手动填写"
            }
            if (
                (msg.contains("10") || msg.contains("手填") || msg.contains("超出")) &&
                msg.contains("10")
            ) {
                // A server message that mentions 10 is replaced by the fixed ten-day-window hint.
                msg = "自动天气仅支持近10天，更早请手填"
            }
            _state.value = _state.value.copy(
                weatherHint = msg,
                forceError = if (force) msg else null,
            )
        } catch (e: Throwable) {
            // 其他错误：手动刷新时提示
            if (force) {
                val err = "暂时无法获取天气，可手动填写"
                _state.value = _state.value.copy(weatherHint = err, forceError = err)
            }
        } finally {
            // Only the newest, still active fetch clears busy, marks weather fetched and repaints.
            if (gen == weatherGen && currentCoroutineContext().isActive) {
                // 标记天气已获取并重绘
                val current = _state.value
                _state.value = current.copy(weatherBusy = false, weatherFetched = if (done) true else current.weatherFetched)
                paint()
            }
        }
    }

    // ----- 天气字段 -----
    fun onWeather(value: String) = update { it.copy(weather = value) }
    fun onWind(value: String) = update { it.copy(wind = value) }
    fun onTemp(value: String) = update { it.copy(temp = value) }
    /**
     * Fills only blank fields, and only with non-blank values; temperature is cut to 20
     * characters.
     */
    fun fillWeatherIfBlank(w: String?, o: String?, t: String?) = update {
        it.copy(
            weather = if (it.weather.isBlank() && !w.isNullOrBlank()) w else it.weather,
            wind = if (it.wind.isBlank() && !o.isNullOrBlank()) o else it.wind,
            temp = if (it.temp.isBlank() && !t.isNullOrBlank()) t.take(20) else it.temp,
        )
    }
    /**
     * Overwrites all three fields without any check, even with blank values, just like
     * replaceWeather.
     */
    fun noteServerWeather(weather: String, wind: String, temp: String) = update {
        it.copy(weather = weather, wind = wind, temp = temp)
    }
    /** 用服务端回传天气覆盖表单（覆盖式） */
    fun replaceWeather(weather: String, wind: String, temp: String) = update {
        it.copy(weather = weather, wind = wind, temp = temp)
    }
    fun clearWeatherText() = update { it.copy(weather = "", wind = "", temp = "") }

    // ----- 口述录音 -----
    fun onVoiceText(value: String) = update { it.copy(voiceText = value) }
    fun setTyping(on: Boolean) {
        val s = _state.value
        // Switching the typing mode is ignored while a voice request runs or a recording is in
        // progress; turning typing on stops playback first.
        if (!s.voiceBusy && !s.voiceRecording) {
            if (on) stopPlayback()
            update { it.copy(voiceTyping = on, voiceSheetError = null) }
        }
    }
    fun rejectVoice(message: String) = update { it.copy(voiceBusy = false, voiceSheetError = message) }
    fun showTranscript(text: String) =
        update { it.copy(voiceTyping = true, voiceText = text) }
    fun markVoiceBusy() = update { it.copy(voiceBusy = true, voiceSheetError = null) }
    fun finishVoiceBusy() = update { it.copy(voiceBusy = false) }
    fun failVoiceSheet(message: String) = update { it.copy(voiceSheetError = message) }

    /**
     * Ticks once a second while voiceRecording stays true. At 60 seconds it stops the recording
     * itself with autoStop, so holdMinuteClip does not cancel the job that called it.
     */
    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            var t = 0
            update { it.copy(voiceSeconds = 0) }
            paint()
            while (isActive) {
                delay(1000)
                // Ends the loop once holdMinuteClip or releaseMinute has cleared the recording
                // flag.
                if (!_state.value.voiceRecording) break
                t += 1
                update { it.copy(voiceSeconds = t) }
                paint()
                if (t >= 60) { holdMinuteClip(t, autoStop = true); break }
            }
        }
    }

    fun openMinuteFromSpeak() {
        stopPlayback()
        update { it.copy(showVoiceMinute = true, voiceSeconds = 0, voiceClip = "") }
    }

    fun beginRecording() {
        if (_state.value.voiceBusy) return
        stopPlayback()
        val result = nav.native_().beginVoice()
        // beginVoice reports success with "ok"; any other result is turned into a sheet error by
        // minuteMicError.
        if (result == "ok") {
            update { it.copy(voiceRecording = true, voiceSeconds = 0, voiceClip = "", voiceSheetError = null) }
            startTimer()
        } else {
            update { it.copy(voiceSheetError = minuteMicError(result)) }
            // This method does not suspend, so the repaint is launched as a coroutine.
            viewModelScope.launch { paint() }
        }
    }

    fun onRecordButton() {
        val s = _state.value
        if (s.voiceBusy) return
        // The same button stops an active recording at its current second count or starts a new
        // one.
        if (s.voiceRecording) holdMinuteClip(s.voiceSeconds) else beginRecording()
    }

    fun rerecord() {
        if (_state.value.voiceBusy) return
        stopPlayback()
        // The old clip is cleared before the recorder starts, so a failed start leaves no clip,
        // unlike beginRecording.
        update { it.copy(voiceClip = "") }
        val result = nav.native_().beginVoice()
        if (result == "ok") {
            update { it.copy(voiceRecording = true, voiceSeconds = 0, voiceSheetError = null) }
            startTimer()
        } else {
            update { it.copy(voiceSheetError = minuteMicError(result)) }
            viewModelScope.launch { paint() }
        }
    }

    private fun holdMinuteClip(duration: Int, autoStop: Boolean = false) {
        val s = _state.value
        // Returns if no recording is running, so a double stop cannot call endVoice twice.
        if (!s.voiceRecording) return
        if (!autoStop) timerJob?.cancel()
        val result = nav.native_().endVoice()
        // Example: stopping while voiceSeconds is still 0 gives the "too short" error, and
        // whatever endVoice returned is not kept as a clip.
        if (duration < 1) {
            update { it.copy(voiceRecording = false, voiceSheetError = "说话时间太短，请再说一遍") }
        } else if (result.startsWith("ERR:") || result.isBlank()) {
            update {
                it.copy(
                    voiceRecording = false,
                    voiceSheetError = result.removePrefix("ERR:").ifBlank { "没录到声音，请再说一遍" }
                )
            }
        } else {
            // On success, endVoice's result is kept as the clip reference, and its length in
            // seconds is kept for display.
            update { it.copy(voiceRecording = false, voiceClip = result, voiceClipSeconds = duration, voiceSheetError = null) }
        }
        viewModelScope.launch { paint() }
    }

    fun toggleListen() {
        val s = _state.value
        if (s.voiceBusy) return
        // While playing, an empty clip is passed, which this code uses to stop playback; otherwise
        // the current clip is played.
        val state = if (s.voicePlaying) nav.native_().toggleVoice("minute", "")
        else nav.native_().toggleVoice("minute", s.voiceClip)
        when {
            state == "playing" -> update { it.copy(voicePlaying = true) }
            state == "stopped" -> update { it.copy(voicePlaying = false) }
            else -> update {
                it.copy(voicePlaying = false, voiceSheetError = state.removePrefix("ERR:").ifBlank { "试听失败" })
            }
        }
    }

    fun stopPlayback() {
        val s = _state.value
        if (s.voicePlaying) nav.native_().toggleVoice("minute", "")
        // Reads the state again after the native call and clears the flag only if it is still set.
        if (_state.value.voicePlaying) update { it.copy(voicePlaying = false) }
    }

    fun releaseMinute() {
        // The timer is cancelled first, so no tick can call holdMinuteClip while the sheet is
        // being torn down.
        timerJob?.cancel()
        val s = _state.value
        if (s.voicePlaying) nav.native_().toggleVoice("minute", "")
        if (s.voiceRecording) nav.native_().endVoice()
        update {
            it.copy(
                showVoiceMinute = false, voiceRecording = false, voicePlaying = false,
                voiceBusy = false, voiceClip = "", voiceTyping = false, voiceText = "", voiceSheetError = null
            )
        }
    }

    override fun onCleared() {
        val s = _state.value
        // Stops native playback or recording that is still running when the view model is
        // destroyed, then drops the frame clock.
        if (s.voicePlaying) nav.native_().toggleVoice("minute", "")
        if (s.voiceRecording) nav.native_().endVoice()
        frameClock = null
        super.onCleared()
    }
}
