/*
 * Shows ZhujSubscriptionHistoryBody directly, with no page chrome, and does not read the
 * navigation parameter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

@Composable
fun shellSubscriptionRoute(
    it: NavParams,
) {
    ZhujSubscriptionHistoryBody()
}
