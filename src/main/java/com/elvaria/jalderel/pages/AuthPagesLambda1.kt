package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import navigation.NavParams

/** Route content for the register form. */
internal val authPagesLambda1: @Composable (NavParams) -> Unit = {
    ZhujRegisterForm()
}
