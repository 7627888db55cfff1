@file:JvmMultifileClass
@file:JvmName("WorkPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.model.BroadcastItem
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.broadcasts
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellBackButton
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.PaddingValues
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.LazyListScope
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

// ── 公告 / 消息通知（zhuj_broadcasts, zhuj_inbox） ──

/** Time label of a notice: "2026-12-16T05:00:50Z" -> "2026-12-16 05:00". */
internal fun String.noticeWhen(): String = replace('T', ' ').take(16)

@Composable
private fun NoticeTitle(nav: ZhujNav, title: String, trailing: String? = null, onTrailing: () -> Unit = {}) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        ShellBackButton { nav.close() }
        Text(title, Modifier.weight(1f), AuthColors.ink, 18.sp, fontWeight = FontWeight.SemiBold)
        if (trailing != null) {
            Text(trailing, Modifier.zhujClickable(onClick = onTrailing).padding(8.dp), AuthColors.brand, 14.sp)
        }
    }
}

@Composable
private fun NoticeError(text: String?) {
    if (text != null) Text(text, Modifier.fillMaxWidth().padding(horizontal = 16.dp), AuthColors.danger, 13.sp)
}

/** The list of a notice or order page under its title: [empty] (when given) stands above it in place of rows. */
@Composable
internal fun ColumnScope.WorkList(empty: String?, content: LazyListScope.() -> Unit) {
    if (empty != null) {
        Text(empty, Modifier.fillMaxWidth().padding(vertical = 48.dp), color = AuthColors.muted, fontSize = 14.sp)
    }
    LazyColumn(
        Modifier.weight(1f).fillMaxWidth(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/** Announcements: the inbox is loaded, and every unread one shown is marked read. */
@Composable
fun ZhujBroadcasts() {
    val nav = rememberZhujNav()
    val items = remember { mutableStateOf<List<BroadcastItem>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        val (inbox, failure) = zhujCall { ZhujJalderelServices.loadBroadcastSummary() }
        if (inbox != null) items.value = inbox.items
        error.value = failure
        loading.value = false
        inbox?.items?.filter { !it.read }?.forEach { zhujCall { markBroadcastRead(it) } }
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        NoticeTitle(nav, "公告")
        NoticeError(error.value)
        val list = items.value
        val content = BroadcastItemContent(list)
        WorkList("暂无公告".takeIf { !loading.value && list.isEmpty() && error.value == null }) {
            items(list.size, itemContent = content)
        }
    }
}

/** One notification of GET notifications as the inbox shows it. */
internal fun shownNotice(element: JsonElement): ShownNotice {
    val item = element.jsonObject
    fun text(key: String) = (item[key] as? JsonPrimitive)?.takeIf { it.isString }?.content ?: ""
    return ShownNotice(
        text("id"), text("title"), text("body"), text("createdAt"), text("category"),
        (item["isRead"] as? JsonPrimitive)?.booleanOrNull ?: false, text("sessionId"),
    )
}

/** Runs the inbox request of [action] ("read", "jump", "delete", "readAll"), then reloads the list. */
private suspend fun runInboxAction(
    nav: ZhujNav,
    action: MutableState<String>,
    target: MutableState<String>,
    jumpSession: MutableState<String>,
    items: MutableState<List<ShownNotice>>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    val failure = when (action.value) {
        "read" -> zhujCall { markInboxItemRead(target.value) }.second
        "jump" -> zhujCall { markInboxItemReadAgain(target.value) }.second.also {
            nav.open("zhuj_support", "sessionId" to jumpSession.value)
        }
        "delete" -> zhujCall { deleteInboxItem(target.value) }.second
        "readAll" -> zhujCall { markAllInboxRead() }.second
        else -> null
    }
    val (list, loadFailure) = zhujCall { loadInboxNotices().jsonArray.map(::shownNotice) }
    if (list != null) items.value = list
    error.value = failure ?: loadFailure
    action.value = "load"
    loading.value = false
}

/** A notice of the inbox: title, time and body; a tap opens it, the link deletes it. */
@Composable
internal fun InboxRow(notice: ShownNotice, onAccept: () -> Unit, onReject: () -> Unit) =
    NoticeCard(notice.title, notice.isRead, notice.createdAt, notice.body, onAccept) {
        Text("删除", Modifier.align(Alignment.End).zhujClickable(onClick = onReject).padding(top = 8.dp), AuthColors.danger, 13.sp)
    }

/**
 * A card of the inbox or the center: title (grey once read; with [unreadDot], a dot before it until then), time, body
 * (up to [bodyLines] lines) and the [footer]; a tap opens it.
 */
@Composable
private fun NoticeCard(
    title: String, read: Boolean, time: String, body: String, onClick: () -> Unit,
    unreadDot: Boolean = false, bodyLines: Int = Int.MAX_VALUE, footer: @Composable ColumnScope.() -> Unit = {},
) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AuthColors.card)
            .zhujClickable(onClick = onClick).padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (unreadDot && !read) Box(Modifier.padding(end = 6.dp).size(8.dp).background(AuthColors.danger, CircleShape))
            Text(
                title, Modifier.weight(1f), if (read) AuthColors.secondary else AuthColors.ink, 16.sp,
                fontWeight = if (read) FontWeight.Normal else FontWeight.SemiBold, maxLines = 1,
            )
            Text(time.noticeWhen(), color = AuthColors.secondary, fontSize = 12.sp)
        }
        if (body.isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            Text(body, color = AuthColors.ink, fontSize = 14.sp, maxLines = bodyLines)
        }
        footer()
    }
}

/**
 * Notification inbox under [title]: open (marks read; a chat notice opens its session), delete, mark all read;
 * [markAll] marks all read on arrival.
 */
@Composable
fun ZhujInbox(markAll: Boolean = false, title: String = "消息通知") {
    val nav = rememberZhujNav()
    val items = remember { mutableStateOf<List<ShownNotice>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val action = remember { mutableStateOf(if (markAll) "readAll" else "load") }
    val target = remember { mutableStateOf("") }
    val jumpSession = remember { mutableStateOf("") }
    val ticket = remember { mutableIntStateOf(0) }
    LaunchedEffect(ticket.intValue) { runInboxAction(nav, action, target, jumpSession, items, loading, error) }
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        NoticeTitle(nav, title, "全部已读") {
            action.value = "readAll"
            ticket.intValue += 1
        }
        NoticeError(error.value)
        WorkList("暂无消息".takeIf { !loading.value && items.value.isEmpty() }) {
            val content = InboxItemContent(items.value, target, jumpSession, action, ticket)
            items(items.value.size) { index -> with(content) { invoke(index) } }
        }
    }
}

// ── 消息（zhuj_messages）: the message center ──

private const val CENTER_READ_KEY = "zhuj_center_read_ids"

/** An entry of the saved read ids (blank ones are the split's leftovers). */
internal fun isCenterReadId(id: String): Boolean = id.isNotBlank()

/** The ids of the center's rows the user has opened, kept in the preferences. */
internal fun ZhujNav.centerReadIds(): Set<String> =
    prefs().getString(CENTER_READ_KEY).orEmpty().split(',').filter(::isCenterReadId).toSet()

internal fun ZhujNav.saveCenterReadIds(ids: Set<String>) = prefs().setString(CENTER_READ_KEY, ids.joinToString(","))

internal fun messageItemKey(item: CenterItem): Any = item.id

/**
 * The center's rows, newest first: the latest support session, the feedback tickets and the announcements. A row
 * is read once opened (its id changes with a new reply or status); an announcement also by the server's mark.
 */
internal suspend fun loadCenter(nav: ZhujNav): CenterLoad {
    val readIds = nav.centerReadIds()
    val (sessions, supportFailure) = zhujCall { SupportSessionsFetch()().map(::supportSessionRow) }
    val (tickets, feedbackFailure) = zhujCall { FeedbackSendAction()().map(::feedbackTicket) }
    val (inbox, systemFailure) = zhujCall { ZhujJalderelServices.loadBroadcastSummary() }
    val items = listOfNotNull(sessions?.maxByOrNull { it.updatedAt }).map {
        CenterItem("support:${it.id}:${it.updatedAt}", "support", "在线客服", it.last, it.updatedAt, false)
    } + tickets.orEmpty().map {
        CenterItem("feedback:${it.id}:${it.status}", "feedback", "意见反馈", it.title, it.createdAt, false)
    } + inbox?.items.orEmpty().map { CenterItem("system:${it.id}", "system", it.title, it.body, it.createdAt, it.read) }
    return CenterLoad(
        items.map { if (it.id in readIds) it.copy(read = true) else it }.sortedByDescending { it.timeISO },
        supportFailure ?: feedbackFailure ?: systemFailure,
    )
}

/** A row of the center: title with an unread dot, time and the latest text; a tap opens it. */
@Composable
internal fun CenterCard(item: CenterItem, onClick: () -> Unit) =
    NoticeCard(item.title, item.read, item.timeISO, item.subtitle, onClick, unreadDot = true, bodyLines = 2)

internal fun LazyListScope.messagesScreen(
    list: List<CenterItem>,
    nav: ZhujNav,
    items: MutableState<List<CenterItem>>,
    systemRead: MutableState<String>,
) {
    val content = CenterItemsContent(list, nav, items, systemRead)
    items(list.size, key = { messageItemKey(list[it]) }) { index -> content(this, index) }
}

/** The message center: support, feedback and announcement rows with read marks; a tap opens the row's page. */
@Composable
fun ZhujMessages() {
    val nav = rememberZhujNav()
    val items = remember { mutableStateOf<List<CenterItem>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val systemRead = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        val load = loadCenter(nav)
        items.value = load.items
        error.value = load.error
        loading.value = false
    }
    LaunchedEffect(systemRead.value) {
        if (systemRead.value.isNotBlank()) zhujCall { ZhujJalderelServices.broadcasts().markBroadcastRead(systemRead.value) }
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        NoticeTitle(nav, "消息")
        NoticeError(error.value)
        WorkList("暂无消息".takeIf { !loading.value && items.value.isEmpty() }) { messagesScreen(items.value, nav, items, systemRead) }
    }
}
