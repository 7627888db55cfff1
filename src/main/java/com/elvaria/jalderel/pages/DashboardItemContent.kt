/*
 * Renders the home list's dashboard item: a fixed-height card of recently generated files, then a
 * centered footer line. Each composition reads the latest DashboardUiState through the shared
 * State, so changes to that state redraw the card. Taps leave by three routes: the header link
 * calls openAi with the injected callback, scope and nav; each file row launches
 * openAiDocFromDashboard on the injected scope; and the footer asks nav's native side to open an
 * external page. The class keeps no mutable state of its own, only the values passed at
 * construction.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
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
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 主页 LazyList 中 `item {}` 的内容：最近生成文件卡片与备案号页脚。 */
internal class DashboardItemContent(
    private val homeCardHPad: Float,
    private val nav: ZhujNav,
    private val onOpenAi: () -> Unit,
    private val scope: CoroutineScope,
    private val dashDelegate: State<DashboardUiState>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Delegated read: u is fetched from dashDelegate on each access, and reading it during
        // composition subscribes this call to later state changes.
        val u by dashDelegate
        // Horizontal margin is applied before the background, so it stays outside the painted
        // card; the inner 12dp padding leaves 150 - 24 = 126dp, exactly the 20dp header plus 10dp
        // gap plus 96dp file area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = homeCardHPad.dp)
                .height(150.dp)
                .background(AuthColors.card, RoundedCornerShape(16.dp))
                .padding(12.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().height(20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f lets the title take the spare width and ellipsize first, so the link
                // on the right keeps its full size.
                Text(
                    text = "最近生成",
                    modifier = Modifier.weight(1f),
                    color = AuthColors.ink,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The text and arrow share one clickable row, so the whole link is a single tap
                // target.
                Row(
                    modifier = Modifier.clickable { openAi(onOpenAi, scope, nav) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "查看全部",
                        color = AuthColors.brand,
                        fontSize = 11.sp,
                    )
                    ShellGlyphImage(
                        ShellGlyph.ArrowForward,
                        AuthColors.brand,
                        Modifier.size(12.dp),
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            // Content alignment centers the empty-state column, while the file list overrides it
            // with fillMaxSize.
            Box(
                modifier = Modifier.fillMaxWidth().height(96.dp),
                contentAlignment = Alignment.Center,
            ) {
                // 加载完成且没有文件时显示空状态；有文件时最多列出两条
                if (!u.loading && u.aiFiles.isEmpty()) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        ShellGlyphImage(
                            ShellGlyph.Chat,
                            AuthColors.secondary,
                            Modifier.size(28.dp),
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = "暂无生成文件",
                            color = AuthColors.secondary,
                            fontSize = 12.sp,
                        )
                    }
                } else if (!u.aiFiles.isEmpty()) {
                    // This branch tests only the list, so files already present stay visible while
                    // loading is true; when loading with an empty list, neither branch matches and
                    // the area is blank.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // At most two rows fit: 2 × 44dp plus one 8dp gap is 96dp, the box height.
                        val rel = u.aiFiles.take(2)
                        for (f in rel) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(44.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(AuthColors.surface2)
                                    .clickable {
                                        // The id and display name are captured when the row is
                                        // tapped and passed to a coroutine on the injected scope,
                                        // because openAiDocFromDashboard is called inside launch.
                                        val fileId = f.id
                                        // Uses the same fallback as the row label, so a null or
                                        // whitespace-only name reaches the opened document as the
                                        // label the user saw.
                                        val fileName = f.originalName?.takeIf { !it.isBlank() } ?: "未命名文件"
                                        scope.launch { openAiDocFromDashboard(nav, fileId, fileName) }
                                    }
                                    .padding(horizontal = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The match ignores case, so a type containing "PDF" or "Pdf" gets
                                // the PDF badge; every other type shows DOC.
                                val isPdf = f.fileType.contains("pdf", ignoreCase = true)
                                // The badge background and label colors are both picked by isPdf,
                                // so each badge gets a matching pair.
                                Box(
                                    modifier = Modifier
                                        .size(28.dp)
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(Color(if (isPdf) 0x24FF5A4E else 0x245EA2FF)),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        text = if (isPdf) "PDF" else "DOC",
                                        color = Color(if (isPdf) 0xFFFF5A4E else 0xFF5EA2FF),
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                }
                                Spacer(Modifier.width(8.dp))
                                val nm = f.originalName?.takeIf { !it.isBlank() } ?: "未命名文件"
                                Text(
                                    text = nm,
                                    modifier = Modifier.weight(1f),
                                    color = AuthColors.ink,
                                    fontSize = 12.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // Shows the first ten characters of createdAt, whatever their
                                // format; a shorter string is shown whole.
                                Text(
                                    text = f.createdAt.take(10),
                                    color = AuthColors.secondary,
                                    fontSize = 10.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
        // Footer sits outside the card column, separated by a 32dp gap.
        Spacer(Modifier.height(32.dp))
        // Padding comes after clickable, so the 16dp above and below falls inside the tap area;
        // the text uses the secondary color at half alpha.
        Text(
            text = "皖ICP备00000000号-1",
            modifier = Modifier
                .fillMaxWidth()
                .clickable { nav.native().openExternal("https://beian.miit.gov.cn/") }
                .padding(vertical = 16.dp),
            color = AuthColors.secondary.copy(alpha = 0.5f),
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
        )
    }
}
