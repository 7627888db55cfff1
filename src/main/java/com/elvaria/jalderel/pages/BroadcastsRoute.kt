/*
 * Supplies the composable that the broadcasts route renders; it ignores the navigation parameters
 * it is given and always shows the same broadcasts page.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal object BroadcastsRoute {
    @kotlin.jvm.JvmField
    var broadcastsLambda: @Composable (NavParams) -> Unit = {
        ZhujBroadcasts()
    }

    fun getBroadcastsLambda(): @Composable (NavParams) -> Unit {
        return broadcastsLambda
    }
}
