/*
 * Renders a scrollable list of choices for either weather or wind force, with the title picked by
 * the pickingWeather flag and a cancel link below. Each row comes from ZhujLogEditorItem, which
 * receives the shared options, the current value, the session and the weatherPicker state.
 * Cancelling only writes an empty string into weatherPicker and never calls the session.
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

@Composable
internal fun LogEditorPickerContent(session: LogEditorViewModel, pickingWeather: Boolean, current: String, options: List<String>, weatherPicker: MutableState<String>) {
    Text(if (pickingWeather) "选择天气" else "选择风力", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(modifier = Modifier.height(8.dp))
    // The fixed 320dp height keeps a long option list scrolling inside this box rather than
    // growing the column past the cancel link.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(1f).height(320.dp)
    ) {
        // The factory gets the whole options list and is then invoked with the item scope and the
        // index, so choosing a row by index happens inside it; for example, index 2 of three
        // options is the last row.
        items(options.size) { index -> ZhujLogEditorItem(options, current, pickingWeather, session, weatherPicker)(this, index) }
    }
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        "取消", color = AuthColors.secondary, fontSize = 16.sp, modifier = Modifier
            .clickable(onClick = { clearPickerText(weatherPicker) })
            .padding(vertical = 8.dp)
    )
}

private fun clearPickerText(draft: MutableState<String>) {
    draft.value = ""
}
