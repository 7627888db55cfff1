/*
 * Click handler for a weather or wind option. It sends the option to one of two LogEditorViewModel
 * handlers, picked by pickingWeather, and then resets the shared weatherPicker state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

internal class WeatherOptionClick(
    private val pickingWeather: Boolean,
    private val session: LogEditorViewModel,
    private val option: String,
    private val weatherPicker: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (pickingWeather) session.onWeather(option) else session.onWind(option)
        // Runs after either handler, so the picker state is reset whichever of the two values was
        // recorded.
        weatherPicker.value = ""
    }
}
