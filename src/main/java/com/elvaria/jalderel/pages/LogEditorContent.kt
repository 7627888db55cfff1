/*
 * Renders the body of the log-editor sheet, where the user either types text or records a clip and
 * then asks for a draft to be generated. The composable holds no state of its own: every displayed
 * value comes in as a parameter. User actions go out through three routes: `session` methods,
 * `purposeGate` for microphone permission, and the top-level helpers `releaseMinuteMic`,
 * `submitMinuteText` and `submitMinute`. Those helpers also receive the `MutableState` holders for
 * project id, action, ticket and the pending file fields. `voiceTyping` picks the typing or voice
 * branch, and inside the voice branch `voiceRecording` and a blank or non-blank `voiceClip` pick
 * what is shown. `voiceBusy` and `voiceRecording` act as locks that make most taps do nothing.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthAreaField
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthSpinIndicator
import com.elvaria.jalderel.ui.PermissionPurposeGate
import com.elvaria.jalderel.ui.PermissionPurposeKind
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage

// 说一分钟 sheet 内容：说话 / 打字切换、录音区、生成草稿
@Composable
internal fun LogEditorContent(
    dayWord: String,
    typeWord: String,
    voiceTyping: Boolean,
    voiceText: String,
    voiceBusy: Boolean,
    session: LogEditorViewModel,
    voiceSheetError: String?,
    voiceRecording: Boolean,
    voiceWarn: Boolean,
    voiceWarnColor: Color,
    purposeGate: PermissionPurposeGate,
    nav: ZhujNav,
    voiceSeconds: Int,
    voiceClip: String,
    voiceClipSeconds: Int,
    voicePlaying: Boolean,
    canGenerateMinute: Boolean,
    projectId: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState,
    pendingPath: MutableState<String>,
    pendingName: MutableState<String>,
    pendingMime: MutableState<String>,
) {
    Text(
        text = "\u8bf4\u4e00\u5206\u949f\u5199\u65e5\u5fd7",
        color = AuthColors.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(modifier = Modifier.height(8.dp))
    // The subtitle splices `dayWord` and `typeWord` into fixed text exactly as given, so the
    // caller controls their wording and spacing.
    Text(
        text = "\u8bf4\u8bf4" + dayWord + "\u5e72\u4e86\u4ec0\u4e48\uff0cAI \u5e2e\u4f60\u6574\u7406\u6210" + typeWord + "\u8349\u7a3f\uff0c\u4fdd\u5b58\u524d\u53ef\u4ee5\u4fee\u6539",
        color = AuthColors.secondary,
        fontSize = 13.sp,
    )
    Spacer(modifier = Modifier.height(14.dp))
    // A two-segment toggle inside a rounded track; the 3dp padding and spacing leave a visible gap
    // around the highlighted segment.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AuthColors.surface2)
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // Each pair's first value is the `voiceTyping` value its tab selects: false is the
        // recording tab, true is the typing tab.
        for (mode in listOf(false to "\u8bf4\u8bdd", true to "\u6253\u5b57")) {
            val isTyping = mode.first
            // A tab is highlighted when its flag equals `voiceTyping`, so exactly one of the two
            // tabs is selected at any time.
            val isSelected = voiceTyping == isTyping
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(32.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (isSelected) AuthColors.card else Color.Transparent)
                    .clickable {
                        // Switching mode is ignored while generation is busy or a recording is
                        // running, so the input the user started with cannot be swapped out
                        // underneath them.
                        if (!voiceBusy && !voiceRecording) {
                            session.setTyping(isTyping)
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = mode.second,
                    color = if (isSelected) AuthColors.ink else AuthColors.secondary,
                    fontSize = 14.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
        }
    }
    Spacer(modifier = Modifier.height(16.dp))
    // The typing branch shows a text area with a counter; the voice branch shows the record button
    // and whichever clip controls fit the current state.
    if (voiceTyping) {
        // The maxLength of 2000 must match the "/2000" counter below. The counter shows
        // voiceText.length as the raw character count.
        AuthAreaField(
            placeholder = "\u4f8b\uff1a\u4eca\u59291\u53f7\u697c\u4e09\u5c42\u6881\u677f\u6d47\u7b51C30\u6df7\u51dd\u571f\u7ea6120\u65b9\uff0c\u6728\u5de58\u4eba\u3001\u94a2\u7b4b\u5de56\u4eba\uff0c\u4e0a\u5348\u76d1\u7406\u9a8c\u6536\u94a2\u7b4b\u5408\u683c\u2026\u2026",
            value = voiceText,
            maxLength = 2000,
            height = 140.dp,
            onValue = { it: String ->
                if (!voiceBusy) {
                    // Edits are dropped while busy, so the text already handed to generation stays
                    // the same as what the user sees.
                    session.onVoiceText(it)
                }
            },
        )
        // For example, 150 characters shows "150/2000".
        Text(
            text = voiceText.length.toString() + "/2000",
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            color = AuthColors.muted,
            fontSize = 11.sp,
            textAlign = TextAlign.End,
        )
    } else {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This is the main record button. It turns `voiceWarnColor` when `voiceWarn` is set,
            // matching the waveform bars and timer below.
            Box(
                modifier = Modifier
                    .size(76.dp)
                    .clip(CircleShape)
                    .background(if (voiceWarn) voiceWarnColor else AuthColors.brand)
                    .clickable {
                        if (voiceBusy) return@clickable
                        // Stopping an active recording calls `onRecordButton` directly. Starting
                        // one runs `onRecordButton` only as the callback of `purposeGate.runMic`
                        // with `MicLog` and the native handle from `nav`, so recording begins only
                        // after the gate invokes it.
                        if (voiceRecording) {
                            session.onRecordButton()
                        } else {
                            purposeGate.runMic(nav.native(), PermissionPurposeKind.MicLog) { session.onRecordButton() }
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                // While recording, a small white rounded square replaces the mic glyph. When idle,
                // the glyph's fourth argument text depends on whether a clip already exists.
                if (voiceRecording) {
                    Box(
                        modifier = Modifier
                            .size(22.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color.White),
                    )
                } else {
                    ShellGlyphImage(
                        ShellGlyph.Mic,
                        Color.White,
                        Modifier.size(36.dp),
                        if (!voiceClip.isBlank()) "\u91cd\u5f55\u6216\u7ee7\u7eed" else "\u5f00\u59cb\u5f55\u97f3",
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            if (voiceRecording) {
                Row(
                    modifier = Modifier.height(24.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // `tick` cycles 0 to 4 with the seconds counter. Bar height is `h*18*(1 or
                    // 0.65)+6` dp, with the factor 1 going to the bar where `(hi+tick)%5==2`. For
                    // example, at 7 seconds `tick` is 2, so bar 0 is full: 0.55*18+6 = 15.9dp. The
                    // middle bar then gets 18*0.65+6 = 17.7dp.
                    val tick = voiceSeconds % 5
                    // The heights are symmetric around the middle bar. At `tick` 0 the middle bar
                    // is full, giving 1*18+6 = 24dp, which equals the Row's 24dp height.
                    val heights = floatArrayOf(0.55f, 0.8f, 1f, 0.8f, 0.55f)
                    // 波形条：每秒轮换一根拉满，其余压到 0.65
                    heights.forEachIndexed { hi, h ->
                        Box(
                            modifier = Modifier
                                .size(3.dp, (h * 18f * (if ((hi + tick) % 5 == 2) 1f else 0.65f) + 6f).dp)
                                .clip(RoundedCornerShape(1.5.dp))
                                .background(if (voiceWarn) voiceWarnColor else AuthColors.brand),
                        )
                    }
                }
                // In warning mode this shows the seconds left out of 60, clamped at zero. For
                // example, 53 seconds gives 7, and 62 gives 0 instead of -2. Otherwise it shows
                // `fmtVoiceSec(voiceSeconds)` with a fixed "/ 1:00" suffix. Both forms hard-code a
                // 60-second span.
                Text(
                    text = if (voiceWarn) "\u8fd8\u80fd\u8bf4 " + (60 - voiceSeconds).coerceAtLeast(0) + " \u79d2" else fmtVoiceSec(voiceSeconds) + " / 1:00",
                    color = if (voiceWarn) voiceWarnColor else AuthColors.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = "\u8bf4\u5b8c\u70b9\u4e00\u4e0b\u505c\u6b62",
                    color = AuthColors.muted,
                    fontSize = 12.sp,
                )
            } else if (!voiceClip.isBlank()) {
                // Once a clip exists, the length shown comes from `voiceClipSeconds`, not the live
                // `voiceSeconds` counter.
                Text(
                    text = "\u5df2\u5f55 " + fmtVoiceSec(voiceClipSeconds),
                    color = AuthColors.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Re-record goes through the same permission gate as a fresh start, because it
                    // begins a new recording via `session.rerecord`.
                    Row(
                        modifier = Modifier
                            .height(36.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .border(1.dp, AuthColors.strokeStrong, RoundedCornerShape(18.dp))
                            .clickable {
                                if (!voiceBusy) {
                                    purposeGate.runMic(nav.native(), PermissionPurposeKind.MicLog) { session.rerecord() }
                                }
                            }
                            .padding(horizontal = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon and label only turn muted while busy. The Row stays clickable,
                        // and the busy check sits in its click handler.
                        ShellGlyphImage(
                            ShellGlyph.Refresh,
                            if (voiceBusy) AuthColors.muted else AuthColors.ink,
                            Modifier.size(18.dp),
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = "\u91cd\u5f55",
                            color = if (voiceBusy) AuthColors.muted else AuthColors.ink,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    // The listen button toggles playback through `session.toggleListen`; its glyph
                    // and label follow `voicePlaying`.
                    Row(
                        modifier = Modifier
                            .height(36.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .border(1.dp, AuthColors.strokeStrong, RoundedCornerShape(18.dp))
                            .clickable {
                                if (!voiceBusy) {
                                    session.toggleListen()
                                }
                            }
                            .padding(horizontal = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = if (voicePlaying) "\u25a0" else "\u25b6",
                            color = if (voiceBusy) AuthColors.muted else AuthColors.ink,
                            fontSize = 12.sp,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = if (voicePlaying) "\u505c\u6b62" else "\u8bd5\u542c",
                            color = if (voiceBusy) AuthColors.muted else AuthColors.ink,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            } else {
                // This is the empty state, with no recording and no clip: only guidance text is
                // shown, with no clip controls.
                Text(
                    text = "\u70b9\u4e00\u4e0b\u5f00\u59cb\u8bf4\uff0c\u6700\u957f 60 \u79d2",
                    color = AuthColors.secondary,
                    fontSize = 14.sp,
                )
                Text(
                    text = "\u4f8b\uff1a\u4eca\u59291\u53f7\u697c\u4e09\u5c42\u6881\u677f\u6d47\u7b51\u6df7\u51dd\u571f\u7ea6120\u65b9\uff0c\u6728\u5de58\u4eba\u2026\u2026",
                    color = AuthColors.muted,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
    // `voiceSheetError` is passed straight through, null included, and sits below both branches.
    AuthError(voiceSheetError)
    // The progress row's text depends on `voiceTyping`, so the typed path and the recorded path
    // show different busy messages.
    if (voiceBusy) {
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AuthSpinIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = if (voiceTyping) "AI \u6b63\u5728\u6574\u7406\u2026" else "\u6b63\u5728\u8bc6\u522b\u5e76\u6574\u7406\uff0c\u7ea6 5 \u79d2\u2026",
                color = AuthColors.secondary,
                fontSize = 13.sp,
            )
        }
    }
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = "\u4f1a\u5458\u4e0d\u9650\u6b21\u6570\uff1b\u514d\u8d39\u7248\u6bcf\u6b21\u6210\u529f\u751f\u6210\u8ba1 1 \u6b21 AI \u6b21\u6570\u3002\u5f55\u97f3\u53ea\u7528\u6765\u8f6c\u6587\u5b57\uff0c\u4e0d\u4fdd\u5b58\u3002",
        color = AuthColors.muted,
        fontSize = 11.sp,
    )
    Spacer(modifier = Modifier.height(16.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Cancel uses the same guard as the mode toggle, so it does nothing during generation or
        // recording. Otherwise `releaseMinuteMic` receives the `session`.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(AuthColors.surface2)
                .clickable {
                    if (!voiceBusy && !voiceRecording) {
                        releaseMinuteMic(session)
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "\u53d6\u6d88",
                color = if (!voiceBusy && !voiceRecording) AuthColors.secondary else AuthColors.muted,
                fontSize = 15.sp,
            )
        }
        // `canGenerateMinute`, computed by the caller, decides both the brand background and
        // whether a tap does anything.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (canGenerateMinute) AuthColors.brand else AuthColors.surface2)
                .clickable {
                    if (!canGenerateMinute) return@clickable
                    // The typed path sends `voiceText`; the voice path sends `voiceClip` plus the
                    // pending path, name and mime holders. `voiceBusy` is only forwarded here, not
                    // checked, so any busy guard for generation rests in `canGenerateMinute` or
                    // the submit helpers.
                    if (voiceTyping) {
                        submitMinuteText(voiceBusy, voiceText, session, projectId, action, ticket)
                    } else {
                        submitMinute(voiceBusy, voiceClip, session, projectId, pendingPath, pendingName, pendingMime, action, ticket)
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // The label switches to its in-progress text while busy, but its colour follows
            // `canGenerateMinute` rather than `voiceBusy`.
            Text(
                text = if (voiceBusy) "\u751f\u6210\u4e2d\u2026" else "\u751f\u6210\u8349\u7a3f",
                color = if (canGenerateMinute) AuthColors.onBrand else AuthColors.muted,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
