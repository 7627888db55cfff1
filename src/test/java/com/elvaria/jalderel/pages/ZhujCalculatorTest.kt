/*
 * Composes the calculator page for one tool id inside a page container and drives it by typing and
 * tapping. The numbers match the helper tests: 79.92 kg for rebar, 666.6667 for the 亩 preset, and
 * no result for a division by zero.
 */
package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tencent.kuikly.compose.ComposeContainer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The calculator page (zhuj_calculator) composed in a page container, as the route binds it. */
@RunWith(AndroidJUnit4::class)
class ZhujCalculatorTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * The page is set on an anonymous ComposeContainer, and that container's Content is what the
     * test activity shows.
     */
    private fun show(toolId: String) {
        val page = object : ComposeContainer() {}
        page.setContent { ZhujCalculator(toolId) }
        compose.setContent { page.Content() }
    }

    @Test
    fun rebarWeightForLengthAndCount() {
        // Field 0 takes a length of 9. Field 1 is replaced rather than typed into, so any value
        // already in it does not stay. 9 × 10 gives 90.00 m and 79.92 kg.
        show("rebar")
        compose.onNodeWithText("钢筋重量").assertExists()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("9")
        fields[1].performTextReplacement("10")
        compose.onNodeWithText("79.92 kg").assertExists()
        compose.onNodeWithText("90.00 m").assertExists()
    }

    @Test
    fun areaPresetFillsAmountAndUnits() {
        show("area")
        // No amount yet: the result box stays hidden.
        assertEquals(0, compose.onAllNodesWithText("666.6667").fetchSemanticsNodes().size)
        Thread.sleep(700) // taps within 600 ms of the last accepted one are dropped (ZhujClickGate)
        // Tapping the preset fills the amount and both units, so the result appears without any
        // typing.
        compose.onNodeWithText("1亩 = m²").performClick()
        compose.onNodeWithText("666.6667").assertExists()
    }

    @Test
    fun scientificDivisionByZeroShowsNoResult() {
        show("calculator")
        val fields = compose.onAllNodes(hasSetTextAction())
        // 6 divided by 0 must show no 结果 line at all.
        fields[0].performTextInput("6")
        fields[1].performTextInput("0")
        Thread.sleep(700) // taps within 600 ms of the last accepted one are dropped (ZhujClickGate)
        compose.onNodeWithText("/").performClick()
        assertEquals(0, compose.onAllNodesWithText("结果", substring = true).fetchSemanticsNodes().size)
        // Only the divisor changes and the operator stays chosen, so 6 / 4 shows 结果：1.5 without
        // another tap.
        fields[1].performTextReplacement("4")
        compose.onNodeWithText("结果：1.5").assertExists()
    }
}
