/*
 * Shows a single-field edit sheet as an overlay: a translucent full-screen scrim with a card
 * anchored to its bottom that holds a title, an AuthField and a confirm button. Edits go out
 * through onChange. The sheet keeps no text state of its own, so the text it shows only changes
 * when the caller builds it again with the new value. Tapping the scrim or the confirm button
 * hides the keyboard and then calls onClose. Tapping anywhere inside the card only hides the
 * keyboard.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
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
import com.tencent.kuikly.compose.ui.unit.Dp
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ZhujImeState
import com.elvaria.jalderel.ui.rememberDismissKeyboard
import com.elvaria.jalderel.ui.sheetBottomPad

/** 底部输入框浮层（顶部圆角，底部留出键盘高度） */
internal class FieldEditDialogContent(
    private val safeBottom: Dp,
    private val onClose: () -> Unit,
    private val title: String,
    private val value: String,
    private val onChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke(ime: ZhujImeState) {
        // Recomputed on every recomposition from the current IME state, so the card's bottom inset
        // follows the keyboard as it opens and closes.
        val bottomPad = ime.sheetBottomPad(safeBottom)
        val dismissKeyboard = rememberDismissKeyboard(ime)
        // The colour is ARGB: black with alpha 0x33, about 20% opacity, dimming the page behind
        // the sheet.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x33000000))
                .clickable {
                    // The keyboard is hidden before onClose, in the same order the confirm button
                    // uses.
                    dismissKeyboard()
                    onClose()
                }
        ) {
            // The card's own clickable takes taps inside it, so they never reach the scrim and
            // cannot close the sheet. Background comes before both paddings, so the card colour
            // also fills the keyboard gap. The total bottom inset is bottomPad plus 16dp. For
            // example, a bottomPad of 300dp puts the content 316dp above the card's bottom edge.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(AuthColors.card, RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                    .clickable { dismissKeyboard() }
                    .padding(bottom = bottomPad)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(text = title, color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.W600)
                // The title is passed again as AuthField's first argument. Every change goes
                // straight to onChange, with no local buffering.
                AuthField(title, value, onChange)
                // The confirm button commits nothing itself. It only closes, so any saving has to
                // happen through onChange.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .background(AuthColors.brand, RoundedCornerShape(8.dp))
                            .clickable {
                                dismissKeyboard()
                                onClose()
                            },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "确定", color = AuthColors.onBrand, fontSize = 15.sp, fontWeight = FontWeight.W600)
                }
            }
        }
    }
}
