package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.sp

/** Label of the onboarding button. */
internal val onboardingStartLabel: @Composable RowScope.() -> Unit = {
    Text(text = "立即体验", color = onboard(OnboardColors.INSTANCE.onBrand_cs37B9Y), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}
