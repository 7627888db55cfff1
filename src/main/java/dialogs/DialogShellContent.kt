/*
 * Lays out the dialog card inside 24 dp padding: a fixed title, then optional caller content, then
 * a right-aligned row of buttons. ZhuDialogs passes DialogBodyContent as extraContent for the
 * discard confirmation, while dialogShell forwards whatever content its caller supplies.
 */
package dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun DialogShellContent(
    extraContent: (@Composable ColumnScope.() -> Unit)?,
    buttons: @Composable RowScope.() -> Unit,
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "放弃标注？",
            color = ZhuDialogs.titleColor,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The 16 dp gap appears only with extra content, so a null extraContent leaves the title
        // directly above the 24 dp button spacer.
        if (extraContent != null) {
            Spacer(Modifier.height(16.dp))
            extraContent()
        }
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Buttons appear in the order the caller emits them, pushed to the right edge by
            // Arrangement.End.
            buttons()
        }
    }
}
