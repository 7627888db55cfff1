/*
 * Renders a modal form: a dimmed full-screen backdrop holding a rounded card with five labelled
 * text fields and a cancel/save row. The class keeps no state of its own. It shows the strings it
 * was built with and sends every edit out through the matching callback, so the caller must
 * recompose it with updated values for typed text to appear. Each close or save path hides the
 * keyboard first and then calls the caller's callback. Save is enabled only while the first two
 * fields are non-blank.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ZhujImeState
import com.elvaria.jalderel.ui.rememberDismissKeyboard
import com.elvaria.jalderel.ui.rememberZhujInsets
import com.elvaria.jalderel.ui.sheetBottomPad
import com.elvaria.jalderel.ui.zhujClickable

/**
 * Field values and callbacks come in pairs. The caller owns the state, and onSave takes no
 * arguments, so the caller saves from its own copies of the values.
 */
internal class AttendWorkerFormLambda(
    private val onDismiss: () -> Unit,
    private val title: String,
    private val name: String,
    private val onName: (String) -> Unit,
    private val trade: String,
    private val onTrade: (String) -> Unit,
    private val phone: String,
    private val onPhone: (String) -> Unit,
    private val wage: String,
    private val onWage: (String) -> Unit,
    private val remark: String,
    private val onRemark: (String) -> Unit,
    private val onSave: () -> Unit,
) {
    @Composable
    @ComposableTarget(applier = "com.tencent.kuikly.compose.ui.UiComposable")
    operator fun invoke(ime: ZhujImeState) {
        val insets = rememberZhujInsets()
        // Bottom padding taken from the keyboard state and the system bottom inset. It is added to
        // the backdrop's 24dp bottom padding so the card sits above the keyboard instead of under
        // it.
        val kbBottom =
            ime.sheetBottomPad(
                insets.bottom,
            )
        // Any positive keyboard height counts as visible. At 0dp the card is centred on the
        // screen; at, say, 300dp it is anchored to the bottom, above the kbBottom plus 24dp
        // padding.
        val kbVisible = ime.height > 0.dp
        // Remembered with ime, so every click handler below shares one keyboard-hiding action.
        val dismissKb =
            rememberDismissKeyboard(
                ime,
            )
        // Tapping the dimmed backdrop hides the keyboard and closes the form.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color(0x52000000))
                    .zhujClickable {
                        // The keyboard is hidden before onDismiss, while this form is still in the
                        // composition.
                        dismissKb()
                        onDismiss()
                    }.padding(
                        start = 24.dp,
                        top = 24.dp,
                        end = 24.dp,
                        bottom = kbBottom + 24.dp,
                    ),
            contentAlignment = if (kbVisible) Alignment.BottomCenter else Alignment.Center,
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(AuthColors.card)
                        // Taps on the card only hide the keyboard and don't reach the backdrop.
                        .zhujClickable {
                            dismissKb()
                        }.padding(
                            20.dp,
                        ),
                verticalArrangement =
                    Arrangement.spacedBy(
                        10.dp,
                    ),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = AuthColors.ink,
                )
                // Each field receives its label, its current value and the callback for that
                // value. The order here is the on-screen order, top to bottom.
                AttendField(
                    "\u59d3\u540d\uff08\u5fc5\u586b\uff09",
                    name,
                    onName,
                )
                AttendField(
                    "\u5de5\u79cd\uff08\u5fc5\u586b\uff09",
                    trade,
                    onTrade,
                )
                AttendField(
                    "\u624b\u673a\u53f7",
                    phone,
                    onPhone,
                )
                AttendField(
                    "\u65e5\u85aa\uff08\u5143/\u5929\uff09",
                    wage,
                    onWage,
                )
                AttendField(
                    "\u5907\u6ce8",
                    remark,
                    onRemark,
                )
                // The buttons are pushed to the end of the row, so cancel sits just left of save.
                Row(
                    modifier = Modifier.fillMaxWidth(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Behaves the same as tapping the backdrop: it hides the keyboard, then calls
                    // onDismiss.
                    Text(
                        text = "\u53d6\u6d88",
                        fontSize = 15.sp,
                        color = AuthColors.secondary,
                        modifier =
                            Modifier
                                .zhujClickable {
                                    dismissKb()
                                    onDismiss()
                                }.padding(
                                    12.dp,
                                ),
                    )
                    // isBlank treats whitespace-only text as empty. A name of "  " keeps save
                    // disabled. The value is recomputed on each recomposition from the values
                    // passed in.
                    val canSave = !name.isBlank() && !trade.isBlank()
                    // When canSave is false, the label turns muted and the click is disabled. The
                    // two checks always agree.
                    Text(
                        text = "\u4fdd\u5b58",
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (canSave) AuthColors.brand else AuthColors.muted,
                        modifier =
                            Modifier
                                .zhujClickable(
                                    enabled = canSave,
                                ) {
                                    // Only onSave is called here, not onDismiss. Closing the form
                                    // after a save is left to the caller's onSave handling.
                                    dismissKb()
                                    onSave()
                                }.padding(
                                    12.dp,
                                ),
                    )
                }
            }
        }
    }
}
