/*
 * Provides the dialog building blocks: shared colors, a text button, and two Dialog wrappers
 * around DialogShellContent. dialogShell always dismisses on outside clicks and shows caller
 * content. discardConfirmDialog lets the caller turn outside-click dismissal off and always shows
 * the fixed discard body text.
 */
package dialogs

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope

object ZhuDialogs {
    val backgroundColor = Color(0xFFFEFCFB)
    /**
     * DialogShellContent reads the title color, and DialogBodyContent reads the body color.
     */
    val titleColor = Color(0xFF1A1A1A)
    val bodyColor = Color(0xFF5A6472)
    private val buttonLabelColor = Color(0xFF8C95A1)

    @Composable
    fun dialogButton(label: String, color: Color, enabled: Boolean = true, onClick: () -> Unit) {
        // When enabled is false, the TextButton ignores clicks, but the label keeps the given
        // color because DialogButtonContent sets it explicitly.
        TextButton(onClick = onClick, enabled = enabled) {
            DialogButtonContent(color, label)
        }
    }

    @Composable
    fun dialogShell(
        onDismiss: () -> Unit,
        extraContent: (@Composable ColumnScope.() -> Unit)?,
        buttons: @Composable RowScope.() -> Unit,
    ) {
        // Setting usePlatformDefaultWidth to false lets the card size to its content instead of
        // the platform's default dialog width.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false,
            ),
        ) {
            DialogShellContent(extraContent, buttons)
        }
    }

    // Outside-click dismissal follows dismissOnClickOutside.
    @Composable
    fun discardConfirmDialog(
        onDismiss: () -> Unit,
        dismissOnClickOutside: Boolean = true,
        buttons: @Composable RowScope.() -> Unit,
    ) {
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnClickOutside = dismissOnClickOutside,
                usePlatformDefaultWidth = false,
            ),
        ) {
            DialogShellContent({ DialogBodyContent() }, buttons)
        }
    }
}
