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

/** 日志编辑页的状态与操作，整页状态集中一处。 */
class LogEditorViewModel(private val nav: ZhujNav) : ViewModel() {
    private val _state = MutableStateFlow(LogEditorUiState())
    val state: StateFlow<LogEditorUiState> = _state.asStateFlow()

    private var frameClock: MonotonicFrameClock? = null
    private var timerJob: Job? = null
    private var draftJob: Job? = null
    private var locationJob: Job? = null
    private var weatherJob: Job? = null
    private var weatherGen = 0
    private var autoKey = ""

    fun attachFrameClock(frameClock: MonotonicFrameClock?) {
        // A null clock is ignored and the earlier one is kept.
        if (frameClock != null) this.frameClock = frameClock
    }

    private suspend fun paint() { paintJalderelFrameOn(frameClock) }

    private fun update(transform: (LogEditorUiState) -> LogEditorUiState) {
        _state.value = transform(_state.value)
    }

    // ----- 草稿 -----
    fun probeDraft(projectId: String, date: String, type: String) {
        // A newer probe cancels the older one so a stale result can't set the restore prompt.
        draftJob?.cancel()
        draftJob = viewModelScope.launch {
            val json = nav.native_().loadLogDraft(projectId, date.take(10), type.uppercase())
            val draft = readStoredDraft(json)
            if (draft != null) {
                update { it.copy(showRestore = true, pendingDraft = draft) }
            } else {
                // Setting a decision with no draft lets considerAutoWeather proceed.
                update { it.copy(draftDecision = "none") }
            }
            paint()
        }
    }

    /**
     * Returns the pending draft once; the state is cleared, so a second call returns null.
     */
    fun consumeRestore(): LogLocalDraftPayload? {
        val draft = _state.value.pendingDraft
        update { it.copy(showRestore = false, pendingDraft = null, draftDecision = "restore") }
        return draft
    }

    fun discardDraft() {
        val draft = _state.value.pendingDraft
        if (draft != null) {
            nav.native_().deleteLogDraft(draft.projectId, draft.date, draft.type)
            deleteDraftPhotos(logDraftPhotoKey(draft.projectId, draft.date, draft.type))
        }
        update { it.copy(showRestore = false, pendingDraft = null, draftDecision = "discard") }
    }

    fun closeMinuteAfterSuccess() {
        update { it.copy(minuteOpen = false, voiceClip = "", typing = false, text = "", voiceError = null) }
    }

    fun consumeForceNotice() { update { it.copy(weatherForceNotice = null, weatherForcePending = null) } }

    /** 项目地址载入后回填城市（可与草稿恢复并行）。 */
    fun loadProject(projectId: String) {
        locationJob?.cancel()
        locationJob = viewModelScope.launch {
            val project = zhujCall { loadProjectRequest(projectId) }.first
            // A failed load still stores "" rather than null, so considerAutoWeather is not
            // blocked waiting for the project.
            val location = project?.location ?: ""
            update {
                // The city hint from the address is used only when no city is set, so a chosen or
                // restored city wins.
                val city = if (it.weatherCity.isBlank()) extractCityHint(project?.location) else it.weatherCity
                it.copy(projectLocation = location, weatherCity = city)
            }
            paint()
        }
    }

    // ----- 日期/天气衔接 -----
    fun considerAutoWeather(date: String, today: String) {
        val s = _state.value
        // Auto weather waits until the draft question is settled (draftDecision non-null), the
        // restore prompt is closed and the project has loaded (projectLocation non-null, even if
        // empty). It also stops once a fetch has finished or is running.
        if (s.weatherFetched || s.showRestore || s.draftDecision == null || s.projectLocation == null || s.weatherBusy) return
        val day = date.take(10)
        val diff = daysBeforeToday(day, today)
        // For example, a date 11 days back is refused. weatherFetched is set so later calls return
        // at the first guard instead of showing the notice again.
        if (diff != null && diff > 10) {
            update { it.copy(weatherFetched = true, weatherNotice = "自动天气仅支持近10天，更早请手填") }
            return
        }
        if (diff != null && diff < 0) {
            update { it.copy(weatherFetched = true, weatherNotice = "未来日期无法自动获取天气，请手填") }
            return
        }
        val hasPrefill = s.weather.isNotBlank() || s.wind.isNotBlank() || s.temp.isNotBlank()
        // Values already in the form, typed or restored, are kept, and no fetch is made for this
        // date.
        if (hasPrefill) { update { it.copy(weatherFetched = true) }; return }
        val city = if (s.weatherCity.isBlank()) extractCityHint(s.projectLocation) else s.weatherCity
        // Today's weather is located by device fix, not city. If diff can't be computed, a day
        // string equal to today still counts as today.
        val offlineToday = (diff == 0 || (diff == null && day == today))
        if (!offlineToday && city.isBlank()) {
            update { it.copy(weatherFetched = true, weatherNotice = "请先选择工地城市，再自动获取当天天气") }
            return
        }
        // 当天天气需要已取得定位（"纬度,经度"）
        val hasFix = offlineToday && nav.native_().lastLocation().contains(",")
        // The key blocks a repeat start for the same day, city and draft state. refreshWeather,
        // resetWeatherForDate and setWeatherCity clear autoKey so the next call can fire again.
        val k = "$day|$city|${s.draftDecision}|${s.showRestore}"
        val ready = k != autoKey && (!offlineToday || hasFix)
        if (ready) {
            autoKey = k
            startWeather(day, today, force = false)
        }
    }

    fun refreshWeather(date: String, today: String) {
        autoKey = ""
        update { it.copy(weatherFetched = false, weatherBusy = true) }
        startWeather(date.take(10), today, force = true)
    }

    /** 换日：清空天气并作废飞行中请求。 */
    fun resetWeatherForDate() {
        autoKey = ""
        weatherJob?.cancel()
        update {
            it.copy(weather = "", wind = "", temp = "", weatherNotice = "",
                weatherBusy = false, weatherFetched = false)
        }
    }

    fun setWeatherCity(city: String) {
        autoKey = ""
        update { it.copy(weatherCity = city, weatherNotice = "", weatherFetched = false) }
    }

    private fun startWeather(date: String, today: String, force: Boolean) {
        // Each start gets a new generation number, passed along with the request, and the previous
        // job is cancelled.
        val gen = ++weatherGen
        update { it.copy(weatherBusy = true) }
        weatherJob?.cancel()
        weatherJob = viewModelScope.launch { fetchWeather(date, today, this@LogEditorViewModel, force, gen) }
    }

    // ----- 天气字段 -----
    fun onWeather(value: String) = update { it.copy(weather = value) }
    fun onWind(value: String) = update { it.copy(wind = value) }
    fun onTemp(value: String) = update { it.copy(temp = value) }
    /**
     * Only blank fields are filled from the arguments; temperature is cut to 20 characters.
     */
    fun fillWeatherIfBlank(w: String?, o: String?, t: String?) = update {
        it.copy(
            weather = if (it.weather.isBlank() && !w.isNullOrBlank()) w else it.weather,
            wind = if (it.wind.isBlank() && !o.isNullOrBlank()) o else it.wind,
            temp = if (it.temp.isBlank() && !t.isNullOrBlank()) t.take(20) else it.temp,
        )
    }
    fun noteServerWeather(weather: String, wind: String, temp: String) = update {
        it.copy(weather = weather, wind = wind, temp = temp)
    }
    /** 用服务端回传天气覆盖表单（覆盖式） */
    fun replaceWeather(weather: String, wind: String, temp: String) = update {
        it.copy(weather = weather, wind = wind, temp = temp)
    }
    fun clearWeatherText() = update { it.copy(weather = "", wind = "", temp = "") }

    // ----- 口述录音 -----
    fun onVoiceText(value: String) = update { it.copy(text = value) }
    /**
     * Typing can't be toggled while recording or processing; switching to typing stops playback
     * first.
     */
    fun setTyping(on: Boolean) {
        val s = _state.value
        if (!s.voiceBusy && !s.voiceRecording) {
            if (on) stopPlayback()
            update { it.copy(typing = on, voiceError = null) }
        }
    }
    fun rejectVoice(message: String) = update { it.copy(voiceBusy = false, voiceError = message) }
    fun showTranscript(text: String) =
        update { it.copy(typing = true, text = text) }
    fun markVoiceBusy() = update { it.copy(voiceBusy = true, voiceError = null) }
    fun finishVoiceBusy() = update { it.copy(voiceBusy = false) }
    fun failVoiceSheet(message: String) = update { it.copy(voiceError = message) }

    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            var t = 0
            update { it.copy(voiceSeconds = 0) }
            paint()
            while (isActive) {
                delay(1000)
                // Counting stops if recording was ended elsewhere, such as by the record button.
                if (!_state.value.voiceRecording) break
                t += 1
                update { it.copy(voiceSeconds = t) }
                paint()
                // At 60 seconds the clip is stopped automatically. autoStop keeps holdMinuteClip
                // from cancelling timerJob, which is the coroutine making this call.
                if (t >= 60) { holdMinuteClip(t, autoStop = true); break }
            }
        }
    }

    fun openMinuteFromSpeak() {
        stopPlayback()
        update { it.copy(minuteOpen = true, voiceSeconds = 0, voiceClip = "") }
    }

    fun beginRecording() {
        if (_state.value.voiceBusy) return
        stopPlayback()
        val result = nav.native_().beginVoice()
        if (result == "ok") {
            update { it.copy(voiceRecording = true, voiceSeconds = 0, voiceClip = "", voiceError = null) }
            startTimer()
        } else {
            update { it.copy(voiceError = minuteMicError(result)) }
            // paint suspends, so it runs in a coroutine from this plain function.
            viewModelScope.launch { paint() }
        }
    }

    fun onRecordButton() {
        val s = _state.value
        if (s.voiceBusy) return
        if (s.voiceRecording) holdMinuteClip(s.voiceSeconds) else beginRecording()
    }

    /**
     * Unlike beginRecording, the old clip is cleared before the microphone is asked, so it stays
     * cleared even if starting fails.
     */
    fun rerecord() {
        if (_state.value.voiceBusy) return
        stopPlayback()
        update { it.copy(voiceClip = "") }
        val result = nav.native_().beginVoice()
        if (result == "ok") {
            update { it.copy(voiceRecording = true, voiceSeconds = 0, voiceError = null) }
            startTimer()
        } else {
            update { it.copy(voiceError = minuteMicError(result)) }
            viewModelScope.launch { paint() }
        }
    }

    private fun holdMinuteClip(duration: Int, autoStop: Boolean = false) {
        val s = _state.value
        if (!s.voiceRecording) return
        if (!autoStop) timerJob?.cancel()
        val result = nav.native_().endVoice()
        // endVoice has already run, so a clip under one second is dropped and its result ignored.
        if (duration < 1) {
            update { it.copy(voiceRecording = false, voiceError = "说话时间太短，请再说一遍") }
        } else if (result.startsWith("ERR:") || result.isBlank()) {
            update {
                it.copy(
                    voiceRecording = false,
                    voiceError = result.removePrefix("ERR:").ifBlank { "没录到声音，请再说一遍" }
                )
            }
        } else {
            update { it.copy(voiceRecording = false, voiceClip = result, voiceClipSeconds = duration, voiceError = null) }
        }
        viewModelScope.launch { paint() }
    }

    fun toggleListen() {
        val s = _state.value
        if (s.voiceBusy) return
        // While playing, an empty clip path stops playback instead of starting it.
        val state = if (s.voicePlaying) nav.native_().toggleVoice("minute", "")
        else nav.native_().toggleVoice("minute", s.voiceClip)
        when {
            state == "playing" -> update { it.copy(voicePlaying = true) }
            state == "stopped" -> update { it.copy(voicePlaying = false) }
            else -> update {
                it.copy(voicePlaying = false, voiceError = state.removePrefix("ERR:").ifBlank { "试听失败" })
            }
        }
    }

    fun stopPlayback() {
        val s = _state.value
        if (s.voicePlaying) nav.native_().toggleVoice("minute", "")
        if (_state.value.voicePlaying) update { it.copy(voicePlaying = false) }
    }

    fun releaseMinute() {
        timerJob?.cancel()
        val s = _state.value
        if (s.voicePlaying) nav.native_().toggleVoice("minute", "")
        // The native recorder is stopped before state is cleared, so it is not left running.
        if (s.voiceRecording) nav.native_().endVoice()
        update {
            it.copy(
                minuteOpen = false, voiceRecording = false, voicePlaying = false,
                voiceBusy = false, voiceClip = "", typing = false, text = "", voiceError = null
            )
        }
    }

    override fun onCleared() {
        val s = _state.value
        if (s.voicePlaying) nav.native_().toggleVoice("minute", "")
        if (s.voiceRecording) nav.native_().endVoice()
        frameClock = null
        super.onCleared()
    }
}
