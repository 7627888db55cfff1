/*
 * Renders a title, one clickable row per project, and a final row, all as a composable lambda
 * object. Tapping a project copies the pending kind out of the shared pickKind state, resets it to
 * an empty string, then passes the project id and that kind to openOrders. The final row only
 * resets pickKind and navigates nowhere.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import app.model.Project
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

internal class ZhujDocsBodyContent(
    private val title: String,
    private val projects: MutableState<List<Project>>,
    private val nav: ZhujNav,
    private val pickKind: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(title, color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Normal)
        Spacer(Modifier.height(12.dp))
        // Reading projects.value here makes the list recompose when that state changes; an empty
        // list shows just the title and the final row.
        projects.value.forEach { project ->
            Text(
                project.name,
                Modifier.fillMaxWidth().clickable {
                    // The picked kind is consumed before the orders page opens.
                    val kind = pickKind.value
                    // The copy in kind matters: after this line pickKind holds an empty string, so
                    // reading pickKind.value later would lose the choice.
                    pickKind.value = ""
                    openOrders(nav, project.id, kind)
                }.padding(vertical = 10.dp),
                color = AuthColors.ink,
                fontSize = 16.sp,
            )
        }
        // Unlike a project row, this row calls nothing else.
        Text(
            "关闭",
            Modifier.clickable { pickKind.value = "" }.padding(top = 8.dp),
            color = AuthColors.secondary,
            fontSize = 15.sp,
        )
    }

}
