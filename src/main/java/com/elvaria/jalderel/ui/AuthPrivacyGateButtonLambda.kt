/*
 * Draws a button label from the given disagree text in the auth secondary color at 14 sp. The
 * label has no click handling of its own.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable

import com.tencent.kuikly.compose.foundation.layout.RowScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.unit.sp

/**
 * Holds only the label text, which each invoke draws unchanged.
 */
private class AuthPrivacyGateButtonLambda(
    private val disagreeText: String,
) {

                @Composable
                operator fun invoke(button: RowScope) {
                    Text(
                        text = disagreeText,
                        color = AuthColors.secondary,
                        fontSize = 14.sp,
                    )
                }
}
