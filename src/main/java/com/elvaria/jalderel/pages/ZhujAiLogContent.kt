/*
 * Builds the AI photo-to-log page as a lambda that, given the current keyboard state, draws a
 * fixed header bar over a scrolling list. The outer function is not composable; it only captures
 * the caller's state holders and hands them unchanged to ZhujAiLogItem, so every edit the item
 * makes lands in state the caller owns. The keyboard lift sets the list's bottom padding. The
 * list's measured bottom edge is kept in remembered state and passed into ZhujImeRevealScroll on
 * the next composition, so it reads 0f until the first layout has run.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.PaddingValues
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.rememberLazyListState
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import com.tencent.kuikly.compose.ui.layout.boundsInRoot
import com.tencent.kuikly.compose.ui.layout.onGloballyPositioned
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.bridge.PickedLocalFile
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellBackButton
import com.elvaria.jalderel.ui.ZhujImeRevealScroll
import com.elvaria.jalderel.ui.ZhujImeState
import com.elvaria.jalderel.ui.liftPadding
import com.elvaria.jalderel.ui.rememberDismissKeyboard
import kotlinx.coroutines.CoroutineScope
import ai.template.AiTemplateStructure

/**
 * None of the state parameters is read here; each is forwarded as is, so adding a field to the
 * item means adding it to this signature and to the call below. The returned lambda uses remember
 * and lazy list state, so it must be invoked from composable code.
 */
internal fun ZhujAiLogContent(
    initialType: String,
    nav: ZhujNav,
    projectId: String,
    scope: CoroutineScope,
    localPickBatch: List<PickedLocalFile>,
    activeAiTemplateStructure: AiTemplateStructure?,
    myUserId: MutableState<String>,
    error: MutableState<String?>,
    trashLogId: MutableState<String>,
    busyNote: MutableState<String>,
    date: MutableState<String>,
    constructionOn: MutableState<Boolean>,
    safetyOn: MutableState<Boolean>,
    effectiveUserTemplateId: MutableState<String>,
    effectiveTemplateLogType: MutableState<String>,
    effectiveTemplateName: MutableState<String>,
    busy: MutableState<Boolean>,
    effectiveTemplateStructure: MutableState<AiTemplateStructure?>,
    effectiveTemplateStructureId: MutableState<String>,
    reviews: MutableState<List<AiReview>>,
    notices: MutableState<List<String>>,
    photos: MutableState<List<AiPickPhoto>>,
    photoSource: MutableState<String>,
    showCloud: MutableState<Boolean>,
    action: MutableState<String>,
    ticket: MutableIntState,
    pendingPath: MutableState<String>,
    pendingName: MutableState<String>,
    pendingMime: MutableState<String>,
    pendingBatch: MutableState<List<PickedLocalFile>>,
    keywords: MutableState<String>,
    style: MutableState<String>,
    askRegen: MutableState<Boolean>,
    pendingMode: MutableState<Pair<String, String>?>,
): @Composable (ZhujImeState) -> Unit = { ime ->
        val pagePadding = ime.liftPadding(false)
        val dismissKeyboard = rememberDismissKeyboard(ime)
        val body = rememberLazyListState()
        val scrollY = remember { mutableStateOf(0f) }
        ZhujImeRevealScroll(ime, body, scrollY.value, false)
        val colors = AuthColors
        Column(
          modifier = Modifier.fillMaxSize()
            .background(colors.page)
            // Tapping anywhere on the page dismisses the keyboard.
            .pointerInput(Unit) { detectTapGestures(onTap = { dismissKeyboard() }) },
        ) {
          // The header sits outside the list, so it stays visible while the body scrolls.
          Row(
            modifier = Modifier.fillMaxWidth().background(colors.card).padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // Closing runs dismissKeyboard first and then nav.close(), using the same dismiss
            // action as the page-wide tap handler.
            ShellBackButton(onClick = {
              dismissKeyboard()
              nav.close()
            })
            // weight(1f) gives the title all the width left after the back button.
            Text(
              text = "图生日志",
              modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
              color = colors.ink,
              fontSize = 18.sp,
              fontWeight = FontWeight.Bold,
            )
          }
          // The bottom content padding is 16.dp plus the keyboard lift from liftPadding(false).
          // For example, a lift of 300.dp gives 316.dp, so the last fields can be scrolled up past
          // the keyboard instead of staying under it.
          LazyColumn(
            state = body,
            modifier = Modifier.weight(1f).fillMaxWidth().onGloballyPositioned { e ->
                // Bottom edge of the list in root coordinates, used by ZhujImeRevealScroll.
                scrollY.value = e.boundsInRoot().bottom
              },
            contentPadding =
              PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp + pagePadding),
          ) {
            // The list holds a single item, so the whole form is composed at once rather than row
            // by row. The LazyColumn provides scrolling and the list state that
            // ZhujImeRevealScroll receives.
            item {
              // ZhujAiLogItem returns a function that is applied at once to this LazyItemScope.
              // dismissKeyboard is the only argument made on this page rather than taken from the
              // caller.
              ZhujAiLogItem(
                initialType = initialType,
                nav = nav,
                projectId = projectId,
                scope = scope,
                localPickBatch = localPickBatch,
                activeAiTemplateStructure = activeAiTemplateStructure,
                error = error,
                trashLogId = trashLogId,
                busyNote = busyNote,
                date = date,
                constructionOn = constructionOn,
                safetyOn = safetyOn,
                effectiveUserTemplateId = effectiveUserTemplateId,
                effectiveTemplateLogType = effectiveTemplateLogType,
                effectiveTemplateName = effectiveTemplateName,
                busy = busy,
                effectiveTemplateStructure = effectiveTemplateStructure,
                effectiveTemplateStructureId = effectiveTemplateStructureId,
                reviews = reviews,
                notices = notices,
                dismissKeyboard = dismissKeyboard,
                photos = photos,
                photoSource = photoSource,
                showCloud = showCloud,
                action = action,
                ticket = ticket,
                pendingPath = pendingPath,
                pendingName = pendingName,
                pendingMime = pendingMime,
                pendingBatch = pendingBatch,
                keywords = keywords,
                style = style,
                askRegen = askRegen,
                pendingMode = pendingMode,
                myUserId = myUserId,
              )(this)
            }
          }
        }
    }
