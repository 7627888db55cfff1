/*
 * Holds one onboarding slide's text, icon kind, and its surface and accent colors.
 */
package com.elvaria.jalderel.pages

import androidx.compose.ui.graphics.Color

internal data class OnboardingSlide(
    val title: String,
    val description: String,
    val icon: OnboardingIconKind,
    val surface: Color,
    val accent: Color,
)
