/*
 * Draws the weather part of the log editor: a section title, weather and wind choice fields, an
 * auto-fetch button, a temperature field, a weather-city line and a hint. The caller owns all the
 * state: the MutableState holders and the view model come in as parameters, and the private
 * helpers below only write to those holders or forward to session. When locked is true, the fields
 * are disabled, the fetch button and the editable city link are hidden, and any saved city is
 * shown as read-only text.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectSectionTitle

@Composable
internal fun ZhujLogEditorWeatherSection(
    today: String,
    weatherHint: String,
    locked: Boolean,
    weatherBusy: Boolean,
    session: LogEditorViewModel,
    temp: String,
    weatherCity: String,
    projectLocation: String,
    supplement: Boolean,
    dateState: MutableState<String>,
    weather: String,
    weatherPickerState: MutableState<String>,
    wind: String,
    weatherCityDraftState: MutableState<String>,
    showWeatherCityState: MutableState<Boolean>,
) {
    // take(10) keeps at most the first ten characters of the chosen date. A null result from
    // daysBeforeToday keeps the caller's hint, and so does a gap of exactly 10 days; a gap of 11
    // switches to the fixed message.
    val daysBack = daysBeforeToday(dateState.value.take(10), today)
    // Automatic weather lookup only covers the last 10 days.
    val effectiveHint = if (daysBack != null && daysBack > 10) {
        "自动天气仅支持近10天，更早请手填"
    } else {
        weatherHint
    }
    ProjectSectionTitle("天气信息")
    Spacer(Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // The lambda is built once and reused across recompositions. It records "weather" in
            // the shared picker state, which marks which picker is open.
            val onWeatherClick = remember { { openWeatherPicker(weatherPickerState) } }
            LogChoiceField("天气状况", weather, "选择天气", !locked, onWeatherClick)
        }
        Box(modifier = Modifier.weight(1f)) {
            // Shares the same picker state as the weather field, so opening the wind picker
            // replaces the weather value rather than adding to it.
            val onWindClick = remember { { openWindPicker(weatherPickerState) } }
            LogChoiceField("风力", wind, "选择风力", !locked, onWindClick)
        }
    }
    if (!locked) {
        Spacer(Modifier.height(8.dp))
        val autoLabel = if (weatherBusy) {
            "正在获取天气"
        } else {
            "自动获取"
        }
        // Keyed on weatherBusy so the guard sees the current busy flag. dateState is read when the
        // button is clicked, so changing the date needs no new lambda.
        val onRefresh = remember(weatherBusy, session) {
            { requestWeatherRefresh(weatherBusy, session, today, dateState) }
        }
        ProjectOutline(autoLabel, onClick = onRefresh)
    }
    Spacer(Modifier.height(8.dp))
    // Keyed on locked, so a lambda built while the log was unlocked is replaced once the log is
    // locked.
    val onTempChange = remember(locked, session) {
        { value: String -> updateTemp(locked, session, value) }
    }
    AuthField(
        placeholder = "温度（如: 28°C/15°C）",
        value = temp,
        onValue = onTempChange,
        enabled = !locked,
    )
    if (!locked) {
        // With no saved city, the label falls back to a hint taken from the project location. If
        // that hint is blank too, the label shows "未设置".
        var city = weatherCity
        if (city.isBlank()) {
            city = extractCityHint(projectLocation)
        }
        val cityLabel = if (city.isBlank()) "未设置" else city
        Spacer(Modifier.height(8.dp))
        // Rebuilt when the saved city or the project location changes, so the dialog is seeded
        // with current values.
        val onCityClick = remember(weatherCity, projectLocation) {
            { applyWeatherCity(weatherCityDraftState, showWeatherCityState, weatherCity, projectLocation) }
        }
        Text(
            text = "天气地点：" + cityLabel + " · 可改",
            modifier = Modifier.clickable(onClick = onCityClick),
            color = AuthColors.brand,
            fontSize = 12.sp,
        )
        // The extra guidance appears only when supplement is true.
        if (supplement) {
            Spacer(Modifier.height(6.dp))
            Text(
                text = "填写工地所在城市（如：宣城市），补写历史天气按此城市查询。",
                color = AuthColors.secondary,
                fontSize = 12.sp,
            )
        }
    } else if (!weatherCity.isBlank()) {
        Spacer(Modifier.height(8.dp))
        Text(
            text = "天气地点：" + weatherCity,
            color = AuthColors.secondary,
            fontSize = 12.sp,
        )
    }
    // An empty hint adds no spacer or text.
    if (!effectiveHint.isBlank()) {
        Spacer(Modifier.height(6.dp))
        Text(
            text = effectiveHint,
            color = AuthColors.secondary,
            fontSize = 12.sp,
        )
    }
}

private fun setWeatherPicker(
    weatherPickerState: MutableState<String>,
    value: String,
) {
    weatherPickerState.value = value
}

private fun openWeatherPicker(weatherPickerState: MutableState<String>) {
    setWeatherPicker(weatherPickerState, "weather")
}

private fun openWindPicker(weatherPickerState: MutableState<String>) {
    setWeatherPicker(weatherPickerState, "wind")
}

/**
 * This repeats the locked check, so a lambda kept from an unlocked state cannot edit the
 * temperature.
 */
private fun updateTemp(
    locked: Boolean,
    session: LogEditorViewModel,
    value: String,
) {
    if (!locked) {
        session.onTemp(value)
    }
}

private fun setShowWeatherCity(
    showWeatherCityState: MutableState<Boolean>,
    value: Boolean,
) {
    showWeatherCityState.value = value
}

private fun setWeatherCityDraft(
    weatherCityDraftState: MutableState<String>,
    value: String,
) {
    weatherCityDraftState.value = value
}

/**
 * Seeds the city dialog's draft with the saved city, or with the location hint when no city is
 * saved. It sets the draft before raising the dialog flag.
 */
private fun applyWeatherCity(
    weatherCityDraftState: MutableState<String>,
    showWeatherCityState: MutableState<Boolean>,
    weatherCity: String,
    projectLocation: String,
) {
    var value = weatherCity
    if (value.isBlank()) {
        value = extractCityHint(projectLocation)
    }
    setWeatherCityDraft(weatherCityDraftState, value)
    setShowWeatherCity(showWeatherCityState, true)
}

/**
 * Clicks made while a lookup is running are ignored, so repeated taps do not start overlapping
 * requests. The full date string is passed here, not the ten-character prefix used for the hint.
 */
private fun requestWeatherRefresh(
    weatherBusy: Boolean,
    session: LogEditorViewModel,
    today: String,
    dateState: MutableState<String>,
) {
    if (!weatherBusy) {
        session.refreshWeather(dateState.value, today)
    }
}
