/*
 * Builds the feedback page, where a user picks a category, writes a description and submits a
 * ticket, with their past tickets listed below the form. Ticket JSON text is parsed into
 * FeedbackTicket values by feedbackTicket, and each ticket is drawn by FeedbackTicketCard.
 * ZhujFeedback keeps all page state in remembered states. A single LaunchedEffect, keyed on a
 * counter, does both the optional submit and the list reload. Pressing the button sets the submit
 * flag and bumps the counter, so the effect runs again, first sending the ticket and then fetching
 * the list.
 */
@file:JvmMultifileClass
@file:JvmName("WorkPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.ShellBackButton
import com.elvaria.jalderel.ui.rememberDismissKeyboard
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.PaddingValues
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.LazyRow
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

// ── 意见反馈（zhuj_feedback） ──

private val FEEDBACK_CATEGORIES = listOf("bug" to "问题", "feature" to "建议", "account" to "账号", "other" to "其他")

/**
 * "bug" and "feature" get their own colours; "account", "other" and any unknown value fall back to
 * ink.
 */
internal fun feedbackCategoryColor(value: String): Color = when (value) {
    "bug" -> AuthColors.danger
    "feature" -> AuthColors.brand
    else -> AuthColors.ink
}

/** One ticket of GET tickets (each comes as its JSON text from TicketService.getTickets). */
internal fun feedbackTicket(text: String): FeedbackTicket {
    // parseToJsonElement throws on malformed text, and jsonObject throws when the top level is not
    // an object.
    val item = Json.parseToJsonElement(text).jsonObject
    // A missing key, JSON null, number, boolean or nested value all become "", so the ticket's
    // fields are never null.
    fun field(key: String) = (item[key] as? JsonPrimitive)?.takeIf { it.isString }?.content ?: ""
    return FeedbackTicket(
        field("id"), field("title"), field("description"), field("category"), field("status"), field("reply"),
        emptyList(), field("createdAt"),
    )
}

@Composable
internal fun FeedbackTicketCard(ticket: FeedbackTicket, selected: Boolean, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AuthColors.card)
            .zhujClickable(onClick = onClick).padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(ticket.title, Modifier.weight(1f), AuthColors.ink, 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            // Only the exact status "open" reads as in progress; any other status, including an
            // empty one, shows as handled.
            Text(if (ticket.status == "open") "处理中" else "已处理", color = AuthColors.secondary, fontSize = 12.sp)
        }
        // The description and reply appear only while the card is selected; a blank reply is
        // hidden even then.
        if (selected) {
            Spacer(Modifier.height(6.dp))
            Text(ticket.description, color = AuthColors.ink, fontSize = 14.sp)
            if (ticket.reply.isNotBlank()) Text("回复：" + ticket.reply, color = AuthColors.brand, fontSize = 14.sp)
        }
        // noticeWhen turns "T" into a space and keeps 16 characters, so "2025-03-04T09:15:00Z"
        // shows as "2025-03-04 09:15".
        Text(ticket.createdAt.noticeWhen(), color = AuthColors.secondary, fontSize = 12.sp)
    }
}

/** Feedback: pick a category, describe the problem, submit a ticket; the user's tickets are listed below. */
@Composable
fun ZhujFeedback() {
    val nav = rememberZhujNav()
    val category = remember { mutableStateOf("bug") }
    val title = remember { mutableStateOf("") }
    val body = remember { mutableStateOf("") }
    val tickets = remember { mutableStateOf<List<FeedbackTicket>>(emptyList()) }
    val openId = remember { mutableStateOf("") }
    val message = remember { mutableStateOf<String?>(null) }
    val submit = remember { mutableStateOf(false) }
    val ticket = remember { mutableIntStateOf(0) }
    // On first composition the counter is 0 and the submit flag is false, so the effect only loads
    // the list.
    LaunchedEffect(ticket.intValue) {
        if (submit.value) {
            // The flag is cleared before the call, so a later relaunch keyed only on the counter
            // does not send the ticket again.
            submit.value = false
            val (_, failure) = zhujCall { FeedbackSubmitAction(title.value, body.value, category).invoke() }
            // A failure text replaces any earlier message; on success the confirmation is shown.
            message.value = failure ?: "已提交，我们会尽快处理"
            // The title and body are cleared only after a successful submit, so a failed one keeps
            // the user's text for a retry.
            if (failure == null) {
                title.value = ""
                body.value = ""
            }
        }
        // The list is reloaded after every run, whether the submit succeeded or failed.
        val (list, failure) = zhujCall { FeedbackSendAction()().map(::feedbackTicket) }
        // When the load fails, the previous list stays on screen.
        if (list != null) tickets.value = list
        // A load failure overwrites the submit confirmation that was set just above.
        if (failure != null) message.value = failure
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page).pointerInput(Unit, FeedbackKeyboardDismissAction(rememberDismissKeyboard()))) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ShellBackButton { nav.close() }
            Text("意见反馈", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { ZhujFeedbackItem(FEEDBACK_CATEGORIES, category) }
            }
            item { OrderField("标题（选填）", title.value) { title.value = it } }
            item { OrderField("问题描述", body.value, 120) { body.value = it } }
            item {
                message.value?.let { Text(it, color = AuthColors.secondary, fontSize = 13.sp) }
                ProjectPrimary("提交") {
                    // Only the description is required; a blank title is allowed, as its label
                    // says.
                    if (body.value.isBlank()) {
                        message.value = "请填写问题描述"
                    } else {
                        // The flag must be set along with the bump, or the relaunched effect would
                        // only reload the list.
                        submit.value = true
                        ticket.intValue += 1
                    }
                }
            }
            item { FeedbackListContent(tickets) }
            // The renderer is rebuilt on each composition from the current list and the shared
            // openId state.
            val renderer = FeedbackItemRenderer(tickets.value, openId)
            items(tickets.value.size) { index -> renderer(this, index) }
        }
    }
}
