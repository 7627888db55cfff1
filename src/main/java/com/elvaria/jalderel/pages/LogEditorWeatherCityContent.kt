package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.textfield.Text
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import graphics.path.Alignments
import graphics.path.FontWeights
import graphics.path.Modifier
import layout.Arrangements
import layout.Column
import layout.fillMaxWidth
import layout.height
import network.NetworkStatus
import spacing.Spacer
import v2.clickable
import v2.padding

@Composable
internal fun LogEditorWeatherCityContent(session: LogEditorViewModel, showWeatherCity: MutableState<Boolean>, weatherCityDraft: MutableState<String>) {
    Text("天气地点", color = AuthColors.ink, fontSize = NetworkStatus.sp(18), fontWeight = FontWeights.bold)
    Spacer(modifier = Modifier.height(8))
    Text("填写工地所在城市，历史天气按这个城市查询。", color = AuthColors.secondary, fontSize = NetworkStatus.sp(13))
    Spacer(modifier = Modifier.height(12))
    // Typing only edits the local draft. The view model sees nothing until confirm.
    AuthField("城市", weatherCityDraft.value, { updateWeatherCityDraft(
        weatherCityDraft,
        it
    ) })
    Spacer(modifier = Modifier.height(16))
    Column(modifier = Modifier.fillMaxWidth(1f), verticalArrangement = Arrangements.top, horizontalAlignment = Alignments.centerHorizontally) {
        Text(
            "取消", color = AuthColors.secondary, fontSize = NetworkStatus.sp(15), modifier = Modifier
                .clickable(onClick = { hideWeatherCityPicker(showWeatherCity) })
                .padding(12)
        )
        Text(
            "确定",
            color = AuthColors.brand,
            fontSize = NetworkStatus.sp(15),
            fontWeight = FontWeights.bold,
            modifier = Modifier
                .clickable(onClick = { confirmWeatherCity(session, weatherCityDraft, showWeatherCity) })
                .padding(12)
        )
    }
}

private fun updateWeatherCityDraft(draft: MutableState<String>, value: String) {
    draft.value = value
}

/**
 * Cancel hides the dialog but leaves the draft as typed.
 */
private fun hideWeatherCityPicker(show: MutableState<Boolean>) {
    show.value = false
}

/**
 * The city is trimmed before storing, so " 成都 " is saved as "成都". An all-blank entry is still
 * passed on after trimming. The dialog closes only after the city is set.
 */
private fun confirmWeatherCity(session: LogEditorViewModel, draft: MutableState<String>, show: MutableState<Boolean>) {
    session.setWeatherCity(draft.value.trim().toString())
    show.value = false
}
