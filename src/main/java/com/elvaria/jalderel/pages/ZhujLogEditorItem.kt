/*
 * Draws one row of a lazily built option list as clickable text. The row looks up its item by
 * index, emphasizes it when it equals current, and attaches a WeatherOptionClick. That click
 * handler gets this class's pickingWeather, session and weatherPicker, so one instance serves
 * either the weather list or the wind list. A click records the option and then resets
 * weatherPicker.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

class ZhujLogEditorItem(
    private val items: List<Any?>,
    private val current: String,
    private val pickingWeather: Boolean,
    private val session: LogEditorViewModel,
    private val weatherPicker: MutableState<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Every item must be a String; any other type fails this cast and throws.
        val option = item as String
        // Exact string equality decides the highlight, for example "windy" against current
        // "windy", which gives the brand color and medium weight.
        val selected = option == current
        Text(
            option, color = if (selected) AuthColors.brand else AuthColors.ink, fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            modifier = Modifier.fillMaxWidth()
                .clickable(onClick = WeatherOptionClick(pickingWeather, session, option, weatherPicker))
                .padding(vertical = 10.dp),
        )
    }
}
