/*
 * Supplies the composable for the support route; it ignores the navigation parameters and always
 * shows the same support page.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal object SupportRoute {
    @kotlin.jvm.JvmField
    var supportLambda: @Composable (NavParams) -> Unit = {
        ZhujSupport()
    }

    fun getSupportLambda(): @Composable (NavParams) -> Unit {
        return supportLambda
    }
}
