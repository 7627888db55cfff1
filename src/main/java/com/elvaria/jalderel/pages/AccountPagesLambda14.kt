package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import navigation.NavParams

/**
 * Route entry that ignores its NavParams and opens the reminder page.
 */
internal val AccountPagesLambda14: @Composable (NavParams) -> Unit = {
    ZhujReminder()
}
