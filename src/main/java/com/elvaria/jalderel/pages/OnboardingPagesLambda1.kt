package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import com.elvaria.jalderel.ui.AuthColors
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.sp

/** Label of the onboarding button. */
internal val onboardingPagesLambda1: @Composable RowScope.() -> Unit = {
    // OnboardColors.onBrand and AuthColors.onBrand are the same colour (0xFF1A1200).
    Text(text = "立即体验", color = AuthColors.onBrand, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}
