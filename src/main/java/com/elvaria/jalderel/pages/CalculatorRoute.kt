/*
 * Turns navigation parameters into the calculator page, passing the "toolId" value through as the
 * tool to open.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal object CalculatorRoute {
    /**
     * A blank or whitespace-only "toolId" falls back to "calculator", so parameters with toolId "
     * " open the default calculator tool.
     */
    @kotlin.jvm.JvmField
    var calculatorLambda: @Composable (NavParams) -> Unit = { params ->
        ZhujCalculator(toolId = str(params, "toolId").ifBlank { "calculator" })
    }

    fun getCalculatorLambda(): @Composable (NavParams) -> Unit {
        return calculatorLambda
    }
}
