/*
 * Renders a rename dialog as a composable function object driven entirely by shared mutable
 * states. A dimmed full-screen backdrop closes the dialog when tapped, the card edits renameDraft
 * through a text field, Cancel only closes, and Save closes, sets action to "rename" and bumps
 * ticket. Each close path dismisses the keyboard first, and the dialog itself never applies the
 * new title.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthLineField
import com.tencent.kuikly.compose.ui.text.input.KeyboardType

/**
 * The dialog creates none of these states; it only reads and writes the holders passed in, so the
 * caller controls when showRename turns true and what renameDraft starts as.
 */
internal class RenameDialogContent(
    private val showRename: MutableState<Boolean>,
    private val renameDraft: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val dismissKeyboard: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The backdrop is translucent black, and clickable comes before padding, so taps anywhere
        // in the full area, including the 24dp margin, close the dialog.
        Box(
            modifier = Modifier.fillMaxSize().background(Color(0x52000000))
                .clickable {
                    dismissKeyboard(); showRename.value = false
                }
                .padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // 卡片自身消费点击，只收起键盘，不关闭弹窗
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(AuthColors.card, RoundedCornerShape(20.dp))
                    .clickable { dismissKeyboard() }
                    .padding(20.dp)
            ) {
                Text("对话标题", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(12.dp))
                // Each keystroke writes straight into renameDraft, so the text is still there
                // after the dialog closes.
                AuthLineField(renameDraft.value, { it: String -> renameDraft.value = it }, "标题", keyboardType = KeyboardType.Text)
                Spacer(Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    Text(
                        "取消",
                        modifier = Modifier.clickable {
                            // Cancel leaves renameDraft as typed; it is not reset here.
                            dismissKeyboard(); showRename.value = false
                        }.padding(12.dp),
                        color = AuthColors.secondary, fontSize = 15.sp,
                    )
                    Text(
                        "保存",
                        modifier = Modifier.clickable {
                            // Action is set before ticket changes, and ticket increases on every
                            // save (for example 3 to 4), so two saves in a row still differ even
                            // though action stays "rename".
                            dismissKeyboard(); showRename.value = false; action.value = "rename"; ticket.intValue =
                            ticket.intValue + 1
                        }.padding(12.dp),
                        color = AuthColors.brandInk, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
