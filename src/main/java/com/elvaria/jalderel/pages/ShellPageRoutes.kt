package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * The shell page contents the Java page classes bind: lambda_1 the docs hub (ZhujDocsPage),
 * lambda_2 the tools (ZhujToolsPage), lambda_5 the subscription history (ZhujSubscriptionHistoryPage).
 */
internal object `ComposableSingletons$ShellPagesKt` {
    internal val lambda_1: @Composable (JSONObject) -> Unit = { shellDocsRoute(it) }
    internal val lambda_2: @Composable (JSONObject) -> Unit = { shellToolsRoute(it) }
    internal val lambda_5: @Composable (JSONObject) -> Unit = { shellSubscriptionRoute(it) }
}
