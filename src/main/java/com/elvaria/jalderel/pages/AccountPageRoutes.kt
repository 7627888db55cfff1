package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * The account page contents the Java page classes bind. Each part adds its pages' lines in its
 * own block.
 */
internal object `ComposableSingletons$AccountPagesKt` {
    // ── P6 account pages: lambda_1 the profile editor (ZhujEditProfilePage), lambda_12 the
    // membership page (ZhujUpgradePage), lambda_17 the privacy settings (ZhujPrivacyPage) ──
    internal val lambda_1: @Composable (JSONObject) -> Unit = AccountPagesLambda1
    internal val lambda_12: @Composable (JSONObject) -> Unit = { ZhujUpgrade() }
    internal val lambda_17: @Composable (JSONObject) -> Unit = { ZhujPrivacy() }
}
