/*
 * Composable body that builds a text field from the values captured at construction. It widens the
 * modifier to a minimum width, makes a solid cursor brush from the style's cursor color, wraps the
 * default decoration box in a remembered composable lambda, and hands all of this to
 * AuthApi.basicTextField. The decoration lambda reads the state text, colors, shape and style of
 * this instance each time it runs, and receives the inner text field from basicTextField.
 */
package app.ui.textfield

import androidx.camera.core.internal.b_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import app.compose.keyboard.KeyboardActions
import app.compose.keyboard.KeyboardOptions
import app.ime.TextFieldValue2
import graphics.modifier.Shape
import graphics.modifier.SolidColorBackground
import graphics.path.Modifier2
import interaction.DateValue
import layout.MinSizeElement
import style.InteractionSource
import v2.AuthApi

class TextFieldContent(
    val modifier: Modifier2,
    val textStyle: TextFieldStyle,
    val state: TextFieldValue2,
    val label: (Any?) -> Unit,
    val enabled: Boolean,
    val readOnly: Boolean,
    val interactionSource: InteractionSource,
    val leadingIcon: KeyboardOptions,
    val trailingIcon: KeyboardActions,
    val singleLine: Boolean,
    val maxLines: Int,
    val minLines: Int,
    val visualTransformation: b_2,
    val colors: DateValue,
    val shape: Shape,
) : (Composer, Int) -> Unit {

    override fun invoke(p1: Composer, p2: Int) {
        // When the low two bits of p2 equal 2 and the composer allows skipping, nothing is emitted
        // and the group is skipped.
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // Only the minimum width is constrained; NaN leaves the minimum height unspecified.
        val sizedModifier = modifier.then(MinSizeElement(TextFieldDefaults.minWidth, Float.NaN))
        val cursorBrush = SolidColorBackground(textStyle.cursorColor)
        // Wraps the inner text field in the default decoration box.
        val decorationBox = rememberComposableLambda(
            -1787589064,
            true,
            { innerTextField: (Composer, Int) -> Unit, composer: Composer, changed: Int ->
                var dirty = changed
                // If the low three bits carry nothing for innerTextField, records 4 when its
                // instance changed and 2 when it did not.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changedInstance(innerTextField)) 4 else 2
                }
                // The mask 0x13 keeps bits 0, 1 and 4; the value 18 means bit 1 (innerTextField
                // unchanged) plus bit 4, and with skipping allowed the decoration is skipped.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The dirty flags for innerTextField are shifted three bits left into the 0x70
                    // slot for its parameter position; for example dirty 4 becomes 32.
                    TextFieldDefaults.decorationBox(
                        state.annotatedString.text,
                        innerTextField,
                        enabled,
                        singleLine,
                        visualTransformation,
                        colors,
                        shape,
                        textStyle,
                        null,
                        null,
                        composer,
                        dirty shl 3 and 0x70,
                        100663296
                    )
                }
            },
            p1,
            54
        )
        // Receives the width-constrained modifier rather than the raw one, together with the
        // cursor brush and the remembered decoration box.
        AuthApi.basicTextField(
            state,
            label,
            sizedModifier,
            enabled,
            readOnly,
            interactionSource,
            leadingIcon,
            trailingIcon,
            singleLine,
            maxLines,
            minLines,
            visualTransformation,
            null,
            colors,
            cursorBrush,
            decorationBox,
            p1,
            0,
            196608,
            4096
        )
    }
}
