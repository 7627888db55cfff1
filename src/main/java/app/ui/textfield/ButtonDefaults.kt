/*
 * Supplies default paddings and colors for buttons. buttonColors reads the color scheme from a
 * composition local, builds the default button colors from the button tokens on first use and
 * caches them on that scheme, then replaces each argument equal to the unspecified marker with the
 * matching cached default.
 */
package app.ui.textfield

import androidx.compose.runtime.Composable
import graphics.modifier.AlignmentConstants
import layout.PaddingValues
import tokens.ButtonTokens
import v2.AuthApi

abstract class ButtonDefaults {

    companion object {
        val ElevatedButtonPadding: PaddingValues = AuthApi.paddingOf(16f, 8f, 24f, 8f)
        /**
         * Built with the PaddingValues constructor directly, while the other three paddings go
         * through AuthApi.paddingOf.
         */
        val DefaultButtonPadding: PaddingValues = PaddingValues(24f, 8f, 24f, 8f)
        val FilledTonalButtonPadding: PaddingValues = AuthApi.paddingOf(12f, 8f, 12f, 8f)
        val OutlinedButtonPadding: PaddingValues = AuthApi.paddingOf(12f, 8f, 16f, 8f)

        init {
            // Loads the button color tokens together with these defaults.
            ButtonTokens.containerColor
        }

        @Composable
        fun buttonColors(
            containerColor: Long,
            contentColor: Long,
            disabledContainerColor: Long = AlignmentConstants.unspecified,
            disabledContentColor: Long = AlignmentConstants.unspecified,
        ): ButtonColors {
            val colorScheme = ColorSchemeLocal.LocalColorScheme.current
            // The first call for a given scheme stores the built colors in defaultButtonColors, so
            // later calls reuse them; disabled container and content take the token colors at 12%
            // and 38% alpha.
            val colors = colorScheme.defaultButtonColors ?: ButtonColors(
                colorScheme.fromToken(ButtonTokens.containerColor),
                colorScheme.fromToken(ButtonTokens.labelTextColor),
                AlignmentConstants.copyAlpha(0.12f, colorScheme.fromToken(ButtonTokens.disabledContainerColor)),
                AlignmentConstants.copyAlpha(0.38f, colorScheme.fromToken(ButtonTokens.disabledLabelTextColor)),
            ).also { colorScheme.defaultButtonColors = it }
            // Each argument wins unless it equals the unspecified marker; for example, passing
            // only the two required colors keeps them and takes both disabled colors from the
            // cached defaults, and passing unspecified for containerColor falls back to the token
            // container color.
            return ButtonColors(
                containerColor.takeIf { it != AlignmentConstants.unspecified } ?: colors.containerColor,
                contentColor.takeIf { it != AlignmentConstants.unspecified } ?: colors.contentColor,
                disabledContainerColor.takeIf { it != AlignmentConstants.unspecified } ?: colors.disabledContainerColor,
                disabledContentColor.takeIf { it != AlignmentConstants.unspecified } ?: colors.disabledContentColor,
            )
        }
    }
}
