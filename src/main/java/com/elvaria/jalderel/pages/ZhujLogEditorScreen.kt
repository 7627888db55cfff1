/*
 * Renders the log editor page: a top bar with back and save controls, an optional banner, the
 * error line, and a scrolling list that holds the whole field form. Most editor values arrive as
 * MutableState owned by the caller and are passed straight on to leave and ZhujLogEditorFields, so
 * edits made there are seen by the caller without anything being returned. Saving is only
 * requested here: the save label writes "save" into action and bumps ticket, and some other code
 * must react to that pair. Keyboard handling ties ZhujImeState, the list state and the list's
 * measured bottom edge together, so the focused input can be scrolled into view.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import com.tencent.kuikly.compose.foundation.layout.Box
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
import com.tencent.kuikly.compose.ui.graphics.RectangleShape
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import com.tencent.kuikly.compose.ui.layout.findRootCoordinates
import com.tencent.kuikly.compose.ui.layout.onGloballyPositioned
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.ShellBackButton
import com.elvaria.jalderel.ui.ZhujImeRevealScroll
import com.elvaria.jalderel.ui.ZhujImeState
import com.elvaria.jalderel.ui.liftPadding
import com.elvaria.jalderel.ui.rememberDismissKeyboard
import app.model.LogPhotoRequest
import app.model.FollowUpItem
import app.ai.LogPendingPhoto
import ai.template.AiTemplateStructure
import ai.template.LogContentFieldDef

/**
 * Holds only read-only inputs and shared state holders, and keeps no state of its own across
 * recompositions apart from what compose remembers; the same holder instances must stay in place
 * for the caller to see what the form writes.
 */
internal class ZhujLogEditorScreen(
    private val window: String,
    private val showVoiceMinute: Boolean,
    private val nav: ZhujNav,
    private val showRestore: Boolean,
    private val session: LogEditorViewModel,
    private val logId: String,
    private val code: String,
    private val supplement: Boolean,
    private val locked: Boolean,
    private val weatherHint: String,
    private val weather: String,
    private val wind: String,
    private val weatherBusy: Boolean,
    private val temp: String,
    private val weatherCity: String,
    private val projectLocation: String,
    private val contentFieldDefs: List<LogContentFieldDef>,
    private val draftDecision: String,
    private val hasUserInput: Boolean,
    private val production: MutableState<String>,
    private val quality: MutableState<String>,
    private val materials: MutableState<String>,
    private val summary: MutableState<String>,
    private val supervisionWork: MutableState<String>,
    private val clarification: MutableState<String>,
    private val safetyWork: MutableState<String>,
    private val safetyIssues: MutableState<String>,
    private val handlingResults: MutableState<String>,
    private val remarkDay: MutableState<String>,
    private val remarkNight: MutableState<String>,
    private val photos: MutableState<List<LogPhotoRequest>>,
    private val pendingLocals: MutableState<List<LogPendingPhoto>>,
    private val followUps: MutableState<List<FollowUpItem>>,
    private val reusedFrom: MutableState<String>,
    private val reusedSnapshot: MutableState<String>,
    private val fieldsExpanded: MutableState<Boolean>,
    private val projectId: MutableState<String>,
    private val date: MutableState<String>,
    private val type: MutableState<String>,
    private val managerName: MutableState<String>,
    private val recorderName: MutableState<String>,
    private val showLeave: MutableState<Boolean>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val error: MutableState<String>,
    private val showSpeak: MutableState<Boolean>,
    private val pendingVoiceFields: MutableState<Map<String, String>?>,
    private val showTools: MutableState<Boolean>,
    private val showPhotoSource: MutableState<Boolean>,
    private val showEditorCloud: MutableState<Boolean>,
    private val showWeatherCity: MutableState<Boolean>,
    private val weatherPicker: MutableState<String>,
    private val markupRetryPath: MutableState<String>,
    private val upgradeHint: MutableState<String>,
    private val trashLogId: MutableState<String>,
    private val info: MutableState<String>,
    private val attendanceSnippet: MutableState<String>,
    private val today: String,
    private val weatherCityDraft: MutableState<String>,
    private val safetyPeople: MutableState<List<SafetyPerson>>,
    private val extraRecorders: MutableState<List<String>>,
    private val voiceNote: MutableState<String>,
    private val templateName: MutableState<String>,
    private val userTemplateId: MutableState<String>,
    private val userTemplateStructure: MutableState<AiTemplateStructure?>,
    private val userTemplateStructureId: MutableState<String>,
    private val pendingPath: MutableState<String>,
    private val pendingName: MutableState<String>,
    private val pendingMime: MutableState<String>,
    private val pendingAnnotated: MutableState<String>,
    private val pendingInsertAfter: MutableState<String>,
    private val pendingRotate: MutableState<Boolean>,
    private val followText: MutableState<String>,
    private val canPdf: MutableState<Boolean>,
    private val premiumReady: MutableState<Boolean>,
    private val pdfPath: MutableState<String?>,
) {
    // Must be called from a composable context, since it uses remember and rememberLazyListState
    // and so keeps its scroll position and measured edge across recompositions.
    @Composable
    fun compose(ime: ZhujImeState) {
        // This padding is added to the list's bottom content padding below, so the last fields can
        // still be scrolled above the keyboard instead of ending up underneath it.
        val imeBottomPadding = ime.liftPadding(false)
        val dismissKeyboard = rememberDismissKeyboard(ime)
        val listState = rememberLazyListState()
        // Holds the list's bottom edge in root coordinates, written by onGloballyPositioned
        // further down. It starts at 0f and only gets a real value after the first layout pass, so
        // ZhujImeRevealScroll sees 0f during the first composition.
        val revealScroll = remember { mutableStateOf(0f) }
        ZhujImeRevealScroll(ime, listState, revealScroll.value, false)
        val c = AuthColors
        // A blank logId means the log has not been stored yet, so supplement chooses between the
        // two creation prefixes; any non-blank id gives the edit prefix. For example, logId ""
        // with supplement true yields "补写" followed by logTypeLabel(code), and supplement is
        // ignored once logId is set.
        val title =
            if (logId.isBlank()) {
                if (supplement) {
                    "补写" + logTypeLabel(code)
                } else {
                    "新建" + logTypeLabel(code)
                }
            } else {
                "编辑" + logTypeLabel(code)
            }
        // Tapping outside the inputs dismisses the keyboard.
        Column(
            Modifier.fillMaxSize().pointerInput(Unit) { detectTapGestures { dismissKeyboard() } },
        ) {
            Row(
                Modifier.fillMaxWidth().background(c.card, RectangleShape).padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The keyboard is dismissed before leave runs, so leaving never starts with an
                // input still focused. leave gets the draft field states together with showLeave
                // and nav, so any decision to stay, ask or navigate is made there, not here.
                ShellBackButton {
                    dismissKeyboard()
                    leave(
                        showRestore, logId, draftDecision, hasUserInput, nav, locked, session,
                        production, quality, materials, summary, supervisionWork, clarification, safetyWork,
                        safetyIssues, handlingResults, remarkDay, remarkNight, photos, pendingLocals, followUps,
                        reusedFrom, reusedSnapshot, fieldsExpanded, projectId, date, type, managerName,
                        recorderName, showLeave,
                    )
                }
                Text(
                    title,
                    Modifier.weight(1f).padding(horizontal = 8.dp),
                    color = c.ink,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // While locked the label reads 已锁定 in the muted color, and the click handler does
                // nothing. Otherwise it reads 保存 in the brand color.
                Text(
                    if (locked) "已锁定" else "保存",
                    Modifier.clickable {
                        if (!locked) {
                            // action names the request and ticket is the trigger. Writing "save"
                            // again while action already holds "save" does not change that state,
                            // but the increment, for example from 3 to 4, does, so a second tap is
                            // still a new request.
                            action.value = "save"
                            ticket.intValue++
                        }
                    }.padding(8.dp),
                    color = if (locked) c.muted else c.brand,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // The banner appears only for non-blank window text, and it switches to the danger
            // color when the log is locked.
            if (window.isNotBlank()) {
                Box(Modifier.fillMaxWidth().background(c.surface2, RectangleShape).padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Text(window, color = if (locked) c.danger else c.brandInk, fontSize = 13.sp)
                }
            }
            // Placed between the banner and the list, so error text stays visible while the form
            // scrolls.
            AuthError(error.value)
            // Any open dialog flag, a non-null pendingVoiceFields, or a non-blank picker, retry
            // path or upgrade hint counts as an overlay. For example, upgradeHint "x" alone makes
            // this true and freezes list scrolling.
            val showChrome =
                showSpeak.value || showVoiceMinute || pendingVoiceFields.value != null ||
                    showLeave.value || showTools.value || showPhotoSource.value ||
                    showEditorCloud.value || showWeatherCity.value ||
                    weatherPicker.value.isNotBlank() ||
                    markupRetryPath.value.isNotBlank() || upgradeHint.value.isNotBlank()
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth().onGloballyPositioned {
                    // The bounding box is clipped to what is visible, and bottom is measured from
                    // the root's top. This gives the on-screen lower edge of the list, which the
                    // reveal logic compares against the keyboard.
                    revealScroll.value = it.findRootCoordinates().localBoundingBoxOf(it, true).bottom
                },
                state = listState,
                contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp + imeBottomPadding),
                // Scrolling is locked while any overlay is open.
                userScrollEnabled = !showChrome,
            ) {
                // The whole form is one lazy item, so every field is composed at once. The list
                // acts as a scroll container that ZhujImeRevealScroll can drive through listState.
                item {
                    // Receives the same state holders as leave plus the picker, photo, template
                    // and PDF states, so every write the form makes lands in state the caller
                    // owns.
                    ZhujLogEditorFields(
                        nav, showRestore, code, supplement, logId, locked, trashLogId, projectId, info, session,
                        production, quality, materials, summary, supervisionWork, clarification, safetyWork,
                        safetyIssues, handlingResults, remarkDay, remarkNight, managerName, recorderName, photos,
                        date, type, pendingLocals, followUps, action, ticket, fieldsExpanded, reusedFrom,
                        reusedSnapshot, attendanceSnippet, today, weatherHint, weatherBusy, temp, weatherCity,
                        projectLocation, weather, weatherPicker, wind, weatherCityDraft, showWeatherCity,
                        safetyPeople, extraRecorders, voiceNote, templateName, userTemplateId,
                        userTemplateStructure, userTemplateStructureId, showTools, contentFieldDefs, error,
                        pendingPath, pendingName, pendingMime, pendingAnnotated, pendingInsertAfter, pendingRotate,
                        showPhotoSource, followText, canPdf, premiumReady, upgradeHint, pdfPath,
                    )
                }
            }
        }
    }
}
