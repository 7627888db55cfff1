package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import navigation.NavParams

/** Route content for the bind-phone form, with all defaults. */
internal val authPagesLambda3: @Composable (NavParams) -> Unit = {
    ZhujBindPhoneForm()
}
