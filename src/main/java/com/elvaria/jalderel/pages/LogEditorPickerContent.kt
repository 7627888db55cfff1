package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.textfield.Text
import com.elvaria.jalderel.ui.AuthColors
import graphics.path.FontWeights
import graphics.path.Modifier
import lazy.LazyColumn
import lazy.items
import layout.fillMaxWidth
import layout.height
import network.NetworkStatus
import spacing.Spacer
import v2.clickable
import v2.padding

/**
 * Both pickers share this layout. pickingWeather only changes the title; the caller supplies the
 * options and current.
 */
@Composable
internal fun LogEditorPickerContent(session: LogEditorViewModel, pickingWeather: Boolean, current: String, options: List<String>, weatherPicker: MutableState<String>) {
    Text(if (pickingWeather) "选择天气" else "选择风力", color = AuthColors.ink, fontSize = NetworkStatus.sp(18), fontWeight = FontWeights.bold)
    Spacer(modifier = Modifier.height(8))
    LazyColumn(
        modifier = Modifier.fillMaxWidth(1f).height(320)
    ) {
        items(options) { item ->
            val v = (item == current)
            SOption(label = item, value = v, orientation = { session.setLogEditorPickerDraft(weatherPicker, item) })
        }
    }
    Spacer(modifier = Modifier.height(8))
    Text(
        "取消", color = AuthColors.secondary, fontSize = NetworkStatus.sp(16), modifier = Modifier
            .clickable(onClick = { clearPickerText(weatherPicker) })
            .padding(vertical = 8)
    )
}

/**
 * Cancel only empties the draft state and never calls the view model.
 */
private fun clearPickerText(draft: MutableState<String>) {
    draft.value = ""
}
