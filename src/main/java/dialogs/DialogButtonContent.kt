/*
 * Draws a dialog button's label as medium-weight 14 sp text in the caller's color;
 * ZhuDialogs.dialogButton places it inside a TextButton.
 */
package dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.DialogButtonContent(color: Color, label: String) {
    Text(
        text = label,
        color = color,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}
