/*
 * Shows a form for setting the city that historical weather is looked up by, with a title, a hint,
 * a text field and Cancel and Confirm links. Typing only updates the caller-owned weatherCityDraft
 * state, and nothing reaches the session until Confirm. Confirm pushes the trimmed draft into
 * LogEditorViewModel.setWeatherCity and then sets showWeatherCity to false. Cancel sets that flag
 * to false without touching the session or the draft.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField

@Composable
internal fun LogEditorWeatherCityContent(session: LogEditorViewModel, showWeatherCity: MutableState<Boolean>, weatherCityDraft: MutableState<String>) {
    Text("天气地点", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(modifier = Modifier.height(8.dp))
    Text("填写工地所在城市，历史天气按这个城市查询。", color = AuthColors.secondary, fontSize = 13.sp)
    Spacer(modifier = Modifier.height(12.dp))
    // The field displays the draft and writes each edit straight back into it, so the text lives
    // in the caller's state rather than in this composable.
    AuthField("城市", weatherCityDraft.value, { updateWeatherCityDraft(
        weatherCityDraft,
        it
    ) })
    Spacer(modifier = Modifier.height(16.dp))
    Column(modifier = Modifier.fillMaxWidth(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            "取消", color = AuthColors.secondary, fontSize = 15.sp, modifier = Modifier
                .clickable(onClick = { hideWeatherCityPicker(showWeatherCity) })
                .padding(12.dp)
        )
        Text(
            "确定",
            color = AuthColors.brand,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clickable(onClick = { confirmWeatherCity(session, weatherCityDraft, showWeatherCity) })
                .padding(12.dp)
        )
    }
}

private fun updateWeatherCityDraft(draft: MutableState<String>, value: String) {
    draft.value = value
}

/**
 * Cancel leaves the draft as typed, so the last unconfirmed edit is still there next time unless
 * the caller resets it.
 */
private fun hideWeatherCityPicker(show: MutableState<Boolean>) {
    show.value = false
}

/**
 * Surrounding spaces are trimmed before saving, so "  Beijing " is stored as "Beijing". A blank
 * draft is passed on as an empty string because nothing here rejects it. The session is updated
 * before the flag is cleared.
 */
private fun confirmWeatherCity(session: LogEditorViewModel, draft: MutableState<String>, show: MutableState<Boolean>) {
    session.setWeatherCity(draft.value.trim().toString())
    show.value = false
}
