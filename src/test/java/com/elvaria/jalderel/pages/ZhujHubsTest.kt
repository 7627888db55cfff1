/*
 * Opens the tools hub with openRoute, whose return value is the list of routes the page asked to
 * open. Two card taps must produce the calculator route with toolId=area, then the weather route,
 * in that order.
 */
package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The tools hub (zhuj_tools) in a page of the render delegator. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class ZhujHubsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun waitForText(text: String) = compose.waitUntilShown(text)

    @After
    fun resetRouter() {
        KuiklyRenderAdapterManager.krRouterAdapter = null // openRoute's recording router goes
    }

    @Test
    fun toolCardsOpenTheCalculatorWithTheirToolIdAndTheWeatherPage() {
        val routes = compose.openRoute("zhuj_tools")
        waitForText("面积换算")
        compose.onNodeWithText("面积换算").performClick()
        compose.waitUntil(30_000) { routes.isNotEmpty() }
        // The click gate lets one tap through per 600 ms.
        Thread.sleep(700)
        // Both the wall clock (the sleep above) and the Compose main clock are moved past the
        // gate's window, so the second tap goes through whichever clock the gate reads.
        compose.mainClock.advanceTimeBy(700)
        compose.onNodeWithText("天气").performClick()
        // Waiting for exactly two routes, not just any route, confirms that the gate let the
        // second tap through.
        compose.waitUntil(30_000) { routes.size == 2 }
        assertEquals(listOf("zhuj_calculator?toolId=area", "zhuj_weather"), routes)
    }
}
