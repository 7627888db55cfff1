package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import font.FontWeights
import layout.ButtonScope
import app.ui.textfield.JalderelText
import unit.sp

/** Label of the onboarding button. */
internal val onboardingPagesLambda1: @Composable ButtonScope.() -> Unit = {
    JalderelText(text = "立即体验", color = OnboardColors.onBrand, fontSize = 16.sp, fontWeight = FontWeights.emphasized)
}
