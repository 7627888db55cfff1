/*
 * Tells ZhujWeather how many times the page has appeared: pageDidAppear increments a Compose state
 * counter, and the content bound in willInit passes it on.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage

class ZhujWeatherPage : ZhujPage() {
    /** Counts page appearances; passed on to [ZhujWeather]. */
    private var appearTick by mutableIntStateOf(0)

    override fun pageDidAppear() {
        super.pageDidAppear()
        // Each increment changes the pageDidAppearTick value given to ZhujWeather.
        appearTick++
    }

    override fun willInit() {
        bind { ZhujWeather(pageDidAppearTick = appearTick) }
    }
}
