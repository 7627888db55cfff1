package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * The auth page contents the Java page classes bind: lambda_1 the register form (ZhujRegisterPage),
 * lambda_2 the set-name form (ZhujSetNamePage), lambda_3 the bind-phone form (ZhujBindPhonePage),
 * lambda_4 the forgot-password form (ZhujForgotPasswordPage).
 */
internal object `ComposableSingletons$AuthPagesKt` {
    internal val lambda_1: @Composable (JSONObject) -> Unit = registerFormRoute
    internal val lambda_2: @Composable (JSONObject) -> Unit = setNameFormRoute
    internal val lambda_3: @Composable (JSONObject) -> Unit = bindPhoneFormRoute
    internal val lambda_4: @Composable (JSONObject) -> Unit = forgotPasswordFormRoute
}
