/*
 * Renders the discard dialog's body text, a fixed notice drawn in the shared body color at 14 sp.
 */
package dialogs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.DialogBodyContent() {
    Text(
        text = "画的内容不会保存，原图不受影响。",
        color = ZhuDialogs.bodyColor,
        fontSize = 14.sp,
    )
}
