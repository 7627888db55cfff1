/*
 * Two tab indexes starting at 0; every ShellViewModel update sets them equal.
 */
package com.elvaria.jalderel.pages

data class ShellUiState(
    val tab: Int = 0,
    val selected: Int = 0,
)
