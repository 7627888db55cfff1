/*
 * Shows ZhujToolsBody directly, adding no page chrome and ignoring the navigation parameter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

@Composable
fun shellToolsRoute(
    it: NavParams,
) {
    ZhujToolsBody()
}
