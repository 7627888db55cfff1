/*
 * Provides a composable that takes no arguments and emits nothing.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable

internal object AuthChromeLambda1 {
    @Composable operator fun invoke() {}
}
