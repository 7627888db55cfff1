package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * The account page contents the Java page classes bind (ZhujXxxPage.willInit), each the first-commit route
 * lambda that holds its body.
 */
internal object `ComposableSingletons$AccountPagesKt` {
    // ── work pages: feedback, support, announcements, messages, inbox, calculators ──
    internal val lambda_2: @Composable (JSONObject) -> Unit = { AccountPagesLambda12(it) }
    internal val lambda_3: @Composable (JSONObject) -> Unit = { ComposableSingletonsAccountPagesKt23.supportLambda(it) }
    internal val lambda_5: @Composable (JSONObject) -> Unit = { ComposableSingletonsAccountPagesKt27.broadcastsLambda(it) }
    internal val lambda_7: @Composable (JSONObject) -> Unit = { ComposableSingletonsAccountPagesKt29.messagesLambda(it) }
    internal val lambda_8: @Composable (JSONObject) -> Unit = { ComposableSingletonsAccountPagesKt30.inboxLambda(it) }
    internal val lambda_31: @Composable (JSONObject) -> Unit = { ComposableSingletonsAccountPagesKt25.calculatorLambda(it) }
    // ── end work pages ──
}
