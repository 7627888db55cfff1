package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/** Route content for the forgot-password form. */
internal val forgotPasswordFormRoute: @Composable (NavParams) -> Unit = {
    ZhujForgotPasswordForm()
}
