/*
 * Renders the documents tab body: a bold heading and subtitle, then two labelled groups of
 * tappable cards separated by fixed-height spacers. Each card's onContinue does one of four
 * things: it calls askProject with a kind key ("logs", "contact" or "visa") plus the shared
 * projects and pickKind state, sets showCloudAlbum to true, bumps the aiOpens counter, or opens a
 * named nav route. All state is created by the caller and passed in as MutableState, so this class
 * only writes to it. The click handlers sit in the companion and use only the arguments passed to
 * them.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellCard
import com.elvaria.jalderel.ui.ShellGlyph
import app.model.Project
import com.tencent.kuikly.compose.ui.text.font.FontWeight

/**
 * Holds the navigator and the caller-owned state that the card handlers write to; it keeps no
 * state of its own.
 */
internal class DocsBodyItemsContent(
    private val nav: ZhujNav,
    private val projects: MutableState<List<Project>>,
    private val pickKind: MutableState<String>,
    private val showCloudAlbum: MutableState<Boolean>,
    private val aiOpens: MutableIntState,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(
            text = "资料汇总",
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            color = AuthColors.ink,
        )
        // One base Modifier serves every spacer; height() returns a new modifier each time, so the
        // spacer heights do not add up.
        val mod: Modifier = Modifier
        Spacer(mod.height(4.dp))
        Text(
            text = "日志、照片、单据与 AI 出文，一处汇总",
            color = AuthColors.secondary,
            fontSize = 13.sp,
        )
        Spacer(mod.height(20.dp))
        Text(text = "现场", fontSize = 14.sp, color = AuthColors.muted, fontWeight = FontWeight.Medium)
        Spacer(mod.height(8.dp))
        // Logs go through askProject directly with kind "logs", while contact and visa reach the
        // same call through the companion wrappers.
        ShellCard(
            "施工日志", "写、补写、导出", null,
            ShellGlyph.EditNote,
            onContinue = { askProject(projects, pickKind, nav, "logs") },
        )
        Spacer(mod.height(8.dp))
        // Photos skip any project prompt here; the card only raises the showCloudAlbum flag.
        ShellCard(
            "现场照片", "云端照片库按项目查看", null,
            ShellGlyph.Camera,
            onContinue = { showCloudAlbum.value = true },
        )
        Spacer(mod.height(8.dp))
        ShellCard(
            "工具箱", "计算与换算", null,
            ShellGlyph.Tools,
            onContinue = { openTools(nav) },
        )
        Spacer(mod.height(20.dp))
        Text(text = "出文", fontSize = 14.sp, color = AuthColors.muted, fontWeight = FontWeight.Medium)
        Spacer(mod.height(8.dp))
        // This card only increments the counter; nothing in this class reads aiOpens back.
        ShellCard(
            "AI 出文", "联系单、方案、进度", null,
            ShellGlyph.Doc,
            onContinue = { incrementAiOpens(aiOpens) },
        )
        Spacer(mod.height(8.dp))
        ShellCard(
            "工程联系单", "变更沟通", null,
            ShellGlyph.Description,
            onContinue = { askContact(projects, pickKind, nav) },
        )
        Spacer(mod.height(8.dp))
        ShellCard(
            "工程签证单", "增项留凭证", null,
            ShellGlyph.PencilList,
            onContinue = { askVisa(projects, pickKind, nav) },
        )
        Spacer(mod.height(8.dp))
        ShellCard(
            "项目", "工程信息与成员", null,
            ShellGlyph.FolderFill,
            onContinue = { openHome(nav) },
        )
        // The larger bottom gap leaves space below the last card at the end of the list item.
        Spacer(mod.height(32.dp))
    }

    companion object {
        /**
         * intValue++ reads and then writes the snapshot state, so each tap raises the count by
         * one, for example from 0 to 1.
         */
        private fun incrementAiOpens(aiOpens: MutableIntState) {
            aiOpens.intValue++
        }

        /**
         * Fixes the kind key to "contact" so the caller does not repeat the literal.
         */
        fun askContact(projects: MutableState<List<Project>>, pickKind: MutableState<String>, nav: ZhujNav) {
            askProject(projects, pickKind, nav, "contact")
        }

        /**
         * Same as askContact, but with the key "visa".
         */
        fun askVisa(projects: MutableState<List<Project>>, pickKind: MutableState<String>, nav: ZhujNav) {
            askProject(projects, pickKind, nav, "visa")
        }

        /**
         * Both open helpers pass a fixed route string to nav.open and take no project context.
         */
        fun openHome(nav: ZhujNav) {
            nav.open("zhuj_home")
        }

        fun openTools(nav: ZhujNav) {
            nav.open("zhuj_tools")
        }
    }
}
