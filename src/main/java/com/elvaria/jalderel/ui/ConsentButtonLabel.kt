/*
 * Renders a consent button's label, the text "同意并继续", at 14sp semibold in AuthColors.onBrand.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.RowScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.sp

internal object ConsentButtonLabel {
    @Composable operator fun invoke(buttonScope: RowScope) {
            // A bare Text goes straight into the caller's row, with no row or icon of its own.
            Text(
              text = "同意并继续",
              color = AuthColors.onBrand,
              fontSize = 14.sp,
              fontWeight = FontWeight.SemiBold,
            )
        }
}
