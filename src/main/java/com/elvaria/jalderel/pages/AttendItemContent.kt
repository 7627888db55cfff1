/*
 * Draws one card in a lazy list of member activity. The class is itself the item-content function:
 * the lazy list calls invoke with its item scope and a row index, and the card is built from the
 * member at that index in the list passed to the constructor. The card's header row shows an
 * avatar, the name, a summary of counts and a colored role badge. Below it are at most three
 * recent entries, each with a glyph, a title and an optional date.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import app.model.MemberActivityEntry
import app.model.MemberActivityItem

/**
 * 考勤成员列表的条目内容：头像、名称与统计、角色标签，以及最多三条最近动态。
 */
internal class AttendItemContent(
    private val items: List<MemberActivityItem>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items. An out-of-range index makes List.get throw
        // IndexOutOfBoundsException.
        val item = items[index]
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AuthColors.card)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fallback order is displayName, then username, then name. The avatar gets "?"
                // when all three are null, while the name text below falls back to a longer
                // placeholder, so the two differ only in that case.
                val displayName = item.displayName ?: item.username ?: item.name ?: "?"
                AttendAvatar(displayName)
                Spacer(modifier = Modifier.width(12.dp))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                ) {
                    val name = item.displayName ?: item.username ?: item.name ?: "未知成员"
                    Text(
                        text = name,
                        color = AuthColors.ink,
                        fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                    Text(
                        text = "日志 ${item.logCount} · 照片 ${item.photoCount} · 考勤 ${item.attendanceCount} 次",
                        color = AuthColors.secondary,
                        fontSize = 12.sp,
                    )
                }
                val role = item.role
                val roleLabel: String
                val roleColor: Color
                // Only the three listed role strings get their own label and color. Any other
                // value, including null, gets the view-only label in the secondary color.
                when (role) {
                    "owner" -> { roleLabel = "创建者"; roleColor = AuthColors.brand }
                    "admin" -> { roleLabel = "管理员"; roleColor = AttendGreen }
                    "member" -> { roleLabel = "参与者"; roleColor = AuthColors.secondary }
                    else -> { roleLabel = "查看"; roleColor = AuthColors.secondary }
                }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(roleColor.copy(alpha = 0.1f))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(text = roleLabel, color = roleColor, fontSize = 11.sp)
                }
            }

            // recent is used only when it is non-null and non-empty; otherwise recentEntries is
            // used, then an empty list. For example, with recent empty and five recentEntries, the
            // first three of recentEntries are shown, and with no entries at all nothing is drawn
            // below the header.
            val entries = (item.recent.takeIf { !it.isNullOrEmpty() } ?: item.recentEntries ?: emptyList<MemberActivityEntry>()).take(3)
            entries.forEach { entry ->
                val title = entry.title ?: if (entry.type == "photo") "照片" else if (entry.type == "attendance") "考勤" else "日志"
                val glyph = if (entry.type == "photo") ShellGlyph.Camera
                            else if (entry.type == "attendance") ShellGlyph.EventAvailable
                            else ShellGlyph.Description
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                ) {
                    ShellGlyphImage(glyph, AuthColors.muted, Modifier.size(14.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = AuthColors.secondary, fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                    val date = entry.date
                    // The date text is drawn only when the date is non-blank. take(10) keeps at
                    // most the first ten characters, and a shorter string is shown whole.
                    if (!date.isNullOrBlank()) {
                        Text(
                            text = date.take(10),
                            color = AuthColors.muted, fontSize = 11.sp,
                        )
                    }
                }
            }
        }
    }
}
