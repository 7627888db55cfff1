/*
 * Builds an auth page body around the current keyboard state: a full-screen box in the page color,
 * then an optional top bar, then a list that fills the remaining height and holds the caller's
 * content, and finally the overlay. The list's bottom edge in root coordinates is measured on each
 * placement and passed, with the shared list state, to ZhujImeRevealScroll. The keyboard lift
 * padding is added to the list's bottom padding.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.PaddingValues
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.rememberLazyListState
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import com.tencent.kuikly.compose.ui.layout.boundsInRoot
import com.tencent.kuikly.compose.ui.layout.onGloballyPositioned
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

/**
 * Content of an AuthPage, composed with the current IME state.
 */
private class AuthPageLambda(
    private val overlay: @Composable () -> Unit,
    private val showBar: Boolean,
    private val alignStart: Boolean,
    private val horizontalPadding: Int,
    private val content: @Composable () -> Unit,
    private val onBack: (() -> Unit)?,
    private val barTitle: String,
    private val barAction: String?,
    private val onBarAction: (() -> Unit)?,
    private val actionColor: Color,
) {

        @Composable
        operator fun invoke(ime: ZhujImeState) {
            // This value is added to the fixed 16 dp bottom content padding. For example, a lift
            // of 300 dp gives 316 dp of bottom padding after the content.
            val liftPadding = ime.liftPadding(false)
            val dismissKeyboard = rememberDismissKeyboard(ime)
            // The LazyColumn and ZhujImeRevealScroll both use this one state, so they read and
            // drive the same scroll position.
            val scrollState = rememberLazyListState()
            /** Bottom edge of the scrolling list in root coordinates. */
            var focusedFieldBottom by remember { mutableStateOf(0f) }
            // This runs on every composition with the latest measured edge. That edge is 0f until
            // the list has been positioned for the first time.
            ZhujImeRevealScroll(ime, scrollState, focusedFieldBottom, false)
            // Children stack in order, so the Column is drawn first and the overlay last, on top.
            // Both sit inside the tap-to-dismiss area.
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(AuthColors.page)
                    // Tap-outside dismisses the keyboard.
                    .pointerInput(Unit) { detectTapGestures(onTap = { dismissKeyboard() }) },
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // When showBar is false, the list starts at the top of the page and takes the
                    // full height.
                    if (showBar) {
                        Column(modifier = Modifier.fillMaxWidth().background(AuthColors.card)) {
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The back button only exists when a handler is supplied.
                                if (onBack != null) {
                                    // Bar actions dismiss the keyboard before running.
                                    ShellBackButton {
                                        // The keyboard is dismissed first, so the callback runs
                                        // after the dismiss request.
                                        dismissKeyboard()
                                        onBack()
                                    }
                                }
                                // The weight lets the title take all the row width left over after
                                // the back button and the action.
                                Text(
                                    text = barTitle,
                                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                                    color = AuthColors.ink,
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                                // The action needs both a label and a handler. If either one is
                                // null, nothing is drawn.
                                if (barAction != null && onBarAction != null) {
                                    Text(
                                        text = barAction,
                                        modifier = Modifier
                                            .zhujClickable {
                                                dismissKeyboard()
                                                onBarAction()
                                            }
                                            .padding(horizontal = 8.dp, vertical = 8.dp),
                                        color = actionColor,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                }
                            }
                            // This is a 1 dp divider along the bottom of the bar.
                            Box(Modifier.fillMaxWidth().height(1.dp).background(AuthColors.stroke))
                        }
                    }
                    // The same alignment goes to both the list and the inner Column, so alignStart
                    // applies at both levels.
                    val horizontalAlignment = if (alignStart) Alignment.Start else Alignment.CenterHorizontally
                    // The weight gives the list the height left after the bar.
                    LazyColumn(
                        modifier = Modifier.weight(1f)
                            .fillMaxWidth()
                            .onGloballyPositioned { focusedFieldBottom = it.boundsInRoot().bottom },
                        state = scrollState,
                        contentPadding = PaddingValues(
                            horizontalPadding.dp, 16.dp,
                            horizontalPadding.dp,
                            16.dp + liftPadding,
                        ),
                        horizontalAlignment = horizontalAlignment,
                    ) {
                        // All caller content is one single item, so scrolling moves it as one
                        // block.
                        item {
                            Column(Modifier.fillMaxWidth(), horizontalAlignment = horizontalAlignment) {
                                content()
                            }
                        }
                    }
                }
                // The overlay is drawn last, above the bar and the list.
                overlay()
            }
        }
}
