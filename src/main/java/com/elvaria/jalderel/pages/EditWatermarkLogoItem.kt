/*
 * Renders the brand-image row of the watermark editor and turns its switch and open actions into
 * new style copies plus logo-pick requests. The caller owns the style, the logo path and the
 * logoAutoOpened flag. The companion handlers change state only by calling onStyle and writing
 * that flag. The flag lets a switch-on with no logo open the picker at most once, until the switch
 * is turned off again.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.graphics.Color

internal class EditWatermarkLogoItem(
    private val style: WatermarkStyle,
    private val logoPath: String,
    private val onStyle: (WatermarkStyle) -> Unit,
    private val onPickLogo: () -> Unit,
    private val switchOn: Color,
    private val logoAutoOpened: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        EditFieldRow(
            title = "品牌图",
            checked = style.logoOn,
            onCheckedChange = { v ->
                onLogoSwitchChanged(logoPath, onStyle, style, onPickLogo, logoAutoOpened, v)
            },
            onOpen = { onLogoPickRequested(onStyle, style, onPickLogo, logoAutoOpened) },
            switchOn = switchOn,
            trailing = { logoPreview(logoPath) },
        )
    }

    companion object {
        private fun onLogoSwitchChanged(
            logoPath: String,
            onStyle: (WatermarkStyle) -> Unit,
            style: WatermarkStyle,
            onPickLogo: () -> Unit,
            logoAutoOpened: MutableState<Boolean>,
            on: Boolean,
        ) {
            // With a blank path, logoOn is still stored as true. The picker opens only if it has
            // not already been opened automatically.
            if (on && logoPath.isBlank()) {
                onStyle(style.copy(logoOn = true))
                if (!logoAutoOpened.value) {
                    logoAutoOpened.value = true
                    onPickLogo()
                }
                return
            }
            // Turning the switch off resets the flag, so the next switch-on with no logo opens the
            // picker again.
            if (!on) logoAutoOpened.value = false
            onStyle(style.copy(logoOn = on))
        }

        private fun onLogoPickRequested(
            onStyle: (WatermarkStyle) -> Unit,
            style: WatermarkStyle,
            onPickLogo: () -> Unit,
            logoAutoOpened: MutableState<Boolean>,
        ) {
            onStyle(style.copy(logoOn = true))
            // An explicit open always turns the logo on and opens the picker. Setting the flag
            // here keeps a later switch-on from opening the picker a second time.
            logoAutoOpened.value = true
            onPickLogo()
        }
    }
}
