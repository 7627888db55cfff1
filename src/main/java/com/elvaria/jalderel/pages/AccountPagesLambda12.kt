package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import navigation.NavParams

/**
 * Route entry that ignores its NavParams and opens the feedback page.
 */
internal val AccountPagesLambda12: @Composable (NavParams) -> Unit = {
    ZhujFeedback()
}
