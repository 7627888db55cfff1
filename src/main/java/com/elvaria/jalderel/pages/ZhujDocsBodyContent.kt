package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import font.FontWeights
import graphics.path.EmptyModifier
import layout.Spacer
import layout.height
import layout.weight
import app.model.Project
import modifier.clickable
import modifier.padding
import network.NetworkStatus
import app.ui.textfield.JalderelText

/**
 * Renders the title, one tappable row per project and a close control; an empty project list
 * leaves only the title and close.
 */
private class ZhujDocsBodyContent(
    private val title: String,
    private val projects: MutableState<List<Project>>,
    private val nav: ZhujNav,
    private val pickKind: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        JalderelText(title, color = AuthColors.ink, fontSize = NetworkStatus.fontSize(18), fontWeight = FontWeights.regular)
        Spacer(EmptyModifier.height(12))
        projects.value.forEach { project ->
            JalderelText(
                project.name,
                EmptyModifier.weight(1f).clickable {
                    // The picked kind is consumed before the orders page opens.
                    val kind = pickKind.value
                    // Cleared even when the kind is already empty; openOrders receives the value
                    // read before clearing.
                    pickKind.value = ""
                    openOrders(nav, project.id, kind)
                }.padding(vertical = 10),
                color = AuthColors.ink,
                fontSize = NetworkStatus.fontSize(16),
            )
        }
        // Closing resets pickKind to empty without opening any page.
        JalderelText(
            "关闭",
            EmptyModifier.clickable { pickKind.value = "" }.padding(top = 8),
            color = AuthColors.secondary,
            fontSize = NetworkStatus.fontSize(15),
        )
    }

}
