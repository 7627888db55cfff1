/*
 * Runs the contact-order and visa-order list pages and their shared editor, one code path for each
 * that branches on a visa flag. A list page keeps a pending action ("load", "export" or "delete"),
 * the id it applies to and a ticket counter; each ticket increment relaunches an effect that runs
 * runOrderListAction, which performs the action, reloads the list unless it exported, and resets
 * the action to "load". The editor first fills its field states from the server when given an
 * order id, then submit checks the fields, launches the save or delete, and closes the page on
 * success. OrderListCard, OrderField, OrderMini and WorkError are the building blocks both pages
 * draw with.
 */
@file:JvmMultifileClass
@file:JvmName("WorkPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.model.ContactOrder
import app.model.QuantityItem
import app.model.VisaOrder
import com.elvaria.jalderel.bridge.writeLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.contactOrders
import com.elvaria.jalderel.data.visaOrders
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.OnPageShownAgain
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.rememberCaretField
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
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
import com.tencent.kuikly.compose.foundation.text.BasicTextField
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.TextStyle
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.launch

// ── 工程联系单 / 工程签证单（zhuj_contact_orders, zhuj_visa_orders, zhuj_contact_editor, zhuj_visa_editor） ──

/** "date · total" style meta line; blank parts are left out. */
internal fun orderMeta(first: String?, second: Any?): String =
    listOfNotNull(first?.takeIf { it.isNotBlank() }, second?.toString()?.takeIf { it.isNotBlank() }).joinToString(" · ")

/**
 * Known server statuses map to their labels; any other string is shown unchanged, and a null
 * status becomes an empty string, so the status slot shows nothing.
 */
private fun orderStatusLabel(status: String?): String = when (status) {
    "draft" -> "草稿"
    "submitted" -> "已提交"
    "approved" -> "已确认"
    "rejected" -> "已退回"
    else -> status.orEmpty()
}

/** One order of a list: title, status, optional subtitle/trace/meta lines, then open/export/delete. */
@Composable
internal fun OrderListCard(
    title: String,
    status: String?,
    subtitle: String?,
    trace: String?,
    meta: String,
    badge: String,
    onOpen: () -> Unit,
    onExport: () -> Unit,
    onDelete: () -> Unit,
) {
    // The whole card surface is clickable and calls onOpen; export and delete have their own
    // clickable texts in the bottom row.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AuthColors.card)
            .zhujClickable(onClick = onOpen).padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // One line with an ellipsis, so a long title never pushes the status label off the
            // row.
            Text(
                title, Modifier.weight(1f), color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // The status label comes from orderStatusLabel: "approved" shows 已确认, an unknown
            // "archived" shows as is.
            Text(orderStatusLabel(status), color = AuthColors.brandInk, fontSize = 12.sp)
        }
        // Null or blank subtitles and traces are left out; a subtitle is cut to two lines.
        if (!subtitle.isNullOrBlank()) Text(subtitle, color = AuthColors.secondary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        if (!trace.isNullOrBlank()) Text(trace, color = AuthColors.secondary, fontSize = 12.sp)
        // A blank meta or badge line is left out; orderMeta(" ", null) gives "", so a card whose
        // date and total are both missing has no meta line.
        if (meta.isNotBlank()) Text(meta, color = AuthColors.muted, fontSize = 12.sp)
        if (badge.isNotBlank()) Text(badge, color = AuthColors.muted, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        // Export and delete sit side by side, 16 dp apart, below an 8 dp gap.
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("导出", Modifier.zhujClickable(onClick = onExport).padding(vertical = 4.dp), color = AuthColors.brandInk, fontSize = 14.sp)
            Text("删除", Modifier.zhujClickable(onClick = onDelete).padding(vertical = 4.dp), color = AuthColors.danger, fontSize = 14.sp)
        }
    }
}

/** The page's last failure, in red under the fields (order and attendance pages). */
@Composable
internal fun WorkError(text: String?) {
    // Renders nothing for null or blank text, so a page can clear its error by setting it to null
    // or "".
    if (!text.isNullOrBlank()) Text(text, Modifier.padding(horizontal = 16.dp), color = AuthColors.danger, fontSize = 13.sp)
}

/** Labelled text field of the order editor; a positive [height] makes it a multi-line box of that height. */
@Composable
internal fun OrderField(label: String, value: String, height: Int = 0, onValueChange: (String) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Text(label, color = AuthColors.secondary, fontSize = 13.sp)
        Spacer(Modifier.height(6.dp))
        // The field state comes from rememberCaretField with the given value and handler; its
        // value and change handler drive the BasicTextField below.
        val field = rememberCaretField(value, onValueChange, null)
        var box = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AuthColors.card)
        // Only a positive height fixes the box height; singleLine below uses the same test, so
        // height 120 gives a 120 dp multi-line box and the default 0 gives a single-line field of
        // natural height.
        if (height > 0) box = box.height(height.dp)
        BasicTextField(
            value = field.value,
            onValueChange = field.onValueChange,
            modifier = box.padding(horizontal = 12.dp, vertical = 12.dp),
            textStyle = TextStyle(color = AuthColors.ink, fontSize = 15.sp),
            singleLine = height <= 0,
        )
    }
}

/** Small captioned cell of a quantity row. */
@Composable
internal fun OrderMini(label: String, value: String, modifier: Modifier, onValueChange: (String) -> Unit) {
    Column(modifier) {
        Text(label, color = AuthColors.muted, fontSize = 11.sp)
        val field = rememberCaretField(value, onValueChange, null)
        // A bordered single-line field; its width comes from the modifier the caller passes to the
        // Column.
        BasicTextField(
            value = field.value,
            onValueChange = field.onValueChange,
            modifier = Modifier.fillMaxWidth().border(1.dp, AuthColors.stroke, RoundedCornerShape(8.dp)).padding(8.dp),
            textStyle = TextStyle(color = AuthColors.ink, fontSize = 14.sp),
            singleLine = true,
        )
    }
}

/**
 * Runs the list page's pending action each time [ticket] moves: "load" lists, "export" stages the
 * sheet and opens the system share, "delete" removes [actionId] and lists again.
 */
private suspend fun runOrderListAction(
    nav: ZhujNav,
    visa: Boolean,
    projectId: String,
    action: MutableState<String>,
    actionId: MutableState<String>,
    items: MutableState<List<Any>>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // Loading stays true for the whole action, so WorkList hides its empty hint until the action
    // and any reload are done.
    loading.value = true
    when (action.value) {
        "export" -> {
            // The visa flag picks the service; actionId holds the id of the order being exported.
            val (response, failure) = zhujCall {
                if (visa) ZhujJalderelServices.visaOrders().exportVisaOrder(projectId, actionId.value)
                else ZhujJalderelServices.contactOrders().exportOrder(projectId, actionId.value)
            }
            val bytes = response?.bytes
            // The message falls back in order: the call's failure, then a non-blank error body of
            // the response, then the generic text.
            if (response == null || bytes == null) {
                error.value = failure ?: response?.errorBody?.takeIf { it.isNotBlank() } ?: "导出失败，请稍后重试"
            } else {
                // The file name joins the noun and the order id: a visa order "42" becomes
                // 签证单_42.docx.
                val name = (if (visa) "签证单_" else "联系单_") + actionId.value + ".docx"
                val mime = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                // shareSystem reports failure as an "ERR:" string; a thrown exception is turned
                // into the same form, so the single prefix check below handles both.
                val shared = runCatching { nav.native().shareSystem(writeLocalFile(name, bytes), mime) }
                    .getOrElse { "ERR:" + (it.message ?: "文件没有写到本机") }
                if (shared.startsWith("ERR:")) error.value = shared.removePrefix("ERR:")
            }
        }
        "delete" -> {
            // The MutableState actionId itself is passed on, not its current value.
            val (_, failure) = zhujCall {
                if (visa) deleteZhujVisaOrder(projectId, actionId) else deleteContactOrder(projectId, actionId)
            }
            // The error is only written on failure; the delete dialog clears it before bumping the
            // ticket.
            if (failure != null) error.value = failure
        }
    }
    // Every action ends with a fresh list, so a deleted order disappears from the page.
    if (action.value != "export") {
        // Reached for every action but export; visa lists are decoded from JSON through
        // workDecode, contact lists come back already typed.
        val (list, failure) = zhujCall<List<Any>> {
            if (visa) workDecode<List<VisaOrder>>(loadZhujVisaOrders(projectId)) else fetchContactOrders(projectId)
        }
        // A failed reload keeps the previous items on screen and only sets the error.
        if (list != null) items.value = list
        if (failure != null) error.value = failure
    }
    // Resetting to "load" means a later ticket bump that sets no action, such as OnPageShownAgain,
    // just reloads the list.
    action.value = "load"
    loading.value = false
}

/**
 * The list page behind both ZhujContactOrders and ZhujVisaOrders; visa chooses the services,
 * titles, row content and editor route.
 */
@Composable
private fun ZhujOrderList(projectId: String, visa: Boolean) {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    // Holds VisaOrder items when visa is true and ContactOrder items otherwise; the casts in the
    // row content depend on visa staying fixed for the page.
    val items = remember { mutableStateOf<List<Any>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val action = remember { mutableStateOf("load") }
    val actionId = remember { mutableStateOf("") }
    // Every increment relaunches the effect below with whatever action is set at that moment; the
    // first composition, at 0, runs the initial load.
    val ticket = remember { mutableIntStateOf(0) }
    // These two states are handed to the row content together with the action states, and the
    // confirm dialog below reads them.
    val deleteTitle = remember { mutableStateOf("") }
    val askDelete = remember { mutableStateOf(false) }
    // Keyed on the ticket alone, so changing action or actionId without an increment runs nothing.
    LaunchedEffect(ticket.intValue) { runOrderListAction(nav, visa, projectId, action, actionId, items, loading, error) }
    // Shown again (back from the editor), the list loads again.
    OnPageShownAgain { ticket.intValue += 1 }
    val noun = if (visa) "签证单" else "联系单"
    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            LogToolTitle(nav, if (visa) "工程签证单" else "工程联系单")
            WorkError(error.value)
            // The empty hint appears only after loading ends with no items, and it still shows
            // when an error is also present.
            WorkList("暂无$noun".takeIf { !loading.value && items.value.isEmpty() }) {
                val list = items.value
                if (visa) {
                    // The cast holds because items is only filled with decoded VisaOrder lists
                    // while visa is true.
                    @Suppress("UNCHECKED_CAST")
                    val content = VisaOrderItemContent(list as List<VisaOrder>, nav, projectId, action, actionId, error, ticket, deleteTitle, askDelete)
                    val key = VisaOrderKeyAt({ (it as VisaOrder).id }, list)
                    // Rows are keyed by order id, so each row keeps its identity when a reload or
                    // delete changes the list.
                    items(list.size, key = { key(it)!! }, contentType = { VisaOrderDefaultKey(list[it]) }, itemContent = { index -> content(this, index) })
                } else {
                    val content = ContactOrdersItem(list, nav, projectId, action, actionId, error, ticket, deleteTitle, askDelete)
                    val key = ContactOrdersKey({ (it as ContactOrder).id }, list)
                    val type = ContactOrdersContentType(ContactOrdersKeyNull, list)
                    items(list.size, key = { key(it)!! }, contentType = { type(it) }, itemContent = { index -> content(this, index) })
                }
            }
            Box(Modifier.padding(16.dp)) {
                // The editor route gets only the projectId, with no orderId.
                ProjectPrimary("新建$noun") {
                    nav.open(if (visa) "zhuj_visa_editor" else "zhuj_contact_editor", "projectId" to projectId)
                }
            }
        }
        // The confirm order matters: action becomes "delete" and the error is cleared before the
        // ticket moves, so the relaunched effect sees the delete.
        if (askDelete.value) {
            AuthChoiceDialog(
                title = "删除$noun",
                body = "确定删除「${deleteTitle.value}」吗？",
                confirm = "删除",
                onConfirm = {
                    askDelete.value = false
                    action.value = "delete"
                    error.value = null
                    ticket.intValue += 1
                },
                onDismiss = { askDelete.value = false },
                confirmColor = AuthColors.danger,
            )
        }
    }
}

/**
 * Contact-order list of the project: ZhujOrderList with visa false.
 */
@Composable
fun ZhujContactOrders(projectId: String) = ZhujOrderList(projectId, visa = false)

/**
 * Visa-order list of the project: ZhujOrderList with visa true.
 */
@Composable
fun ZhujVisaOrders(projectId: String) = ZhujOrderList(projectId, visa = true)

/** Fields the editor sends; contact and visa orders share them (visa orders add quantities and the contact link). */
private fun orderFields(title: String, date: String, locationPart: String, reason: String, content: String): Map<String, String> =
    mapOf("title" to title.trim(), "date" to date.trim(), "locationPart" to locationPart.trim(), "reason" to reason.trim(), "content" to content.trim())

/**
 * Creates (blank [orderId]) or edits a contact order, or with [visa] a visa order with its
 * quantity list and optional contact-order link. Save and delete close the page when they succeed.
 */
@Composable
fun ZhujOrderEditor(projectId: String, orderId: String, visa: Boolean) {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    // A new order starts dated today, in yyyy-MM-dd form from todayIso.
    val date = remember { mutableStateOf(todayIso()) }
    val locationPart = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }
    val content = remember { mutableStateOf("") }
    // Starts with one blank quantity row so the visa editor always shows a row to fill in.
    val quantities = remember { mutableStateOf(listOf(QuantityItem())) }
    val contacts = remember { mutableStateOf<List<ContactOrder>>(emptyList()) }
    val contactId = remember { mutableStateOf("") }
    val pickContact = remember { mutableStateOf(false) }
    val askDelete = remember { mutableStateOf(false) }
    // The kind of the pending submit ("save" or "delete"), passed as a state to saveZhujOrder.
    val action = remember { mutableStateOf("save") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Runs again whenever the project or order id changes.
    LaunchedEffect(projectId, orderId) {
        if (visa) {
            // Contact orders are fetched only for the visa editor's link picker; a failure here is
            // ignored and leaves the list empty.
            zhujCall { workDecode<List<ContactOrder>>(loadProjectOrders(projectId)) }.first?.let { contacts.value = it }
        }
        // A blank orderId means create mode: nothing to load, so the fields keep their defaults.
        if (orderId.isBlank()) return@LaunchedEffect
        busy.value = true
        // The fields contact and visa orders share (as orderFields sends them).
        fun fill(t: String, d: String, l: String?, r: String?, c: String?) {
            title.value = t
            date.value = d
            locationPart.value = l.orEmpty()
            reason.value = r.orEmpty()
            content.value = c.orEmpty()
        }
        if (visa) {
            val (order, failure) = zhujCall { workDecode<VisaOrder>(loadVisaOrder(projectId, orderId)) }
            if (order != null) {
                fill(order.title, order.date, order.locationPart, order.reason, order.content)
                contactId.value = order.contactOrderId.orEmpty()
                // A missing or empty quantity list falls back to one blank row, as in create mode.
                quantities.value = order.quantities?.takeIf { it.isNotEmpty() } ?: listOf(QuantityItem())
            }
            // Set even when failure is null, which clears any earlier message.
            error.value = failure
        } else {
            val (order, failure) = zhujCall { workDecode<ContactOrder>(loadOrder(projectId, orderId)) }
            if (order != null) fill(order.title, order.date, order.locationPart, order.reason, order.content)
            error.value = failure
        }
        busy.value = false
    }
    // The busy check drops a second tap while a load or submit runs; delete skips the title and
    // content checks.
    fun submit(kind: String) {
        if (busy.value) return
        if (kind != "delete") {
            if (title.value.isBlank()) { error.value = "请填写标题"; return }
            if (content.value.isBlank()) { error.value = "请填写内容"; return }
        }
        action.value = kind
        busy.value = true
        error.value = null
        scope.launch {
            // Rows with no item name are not sent.
            val kept = quantities.value.filter { it.item.isNotBlank() }
            val fields = orderFields(title.value, date.value, locationPart.value, reason.value, content.value)
            val (_, failure) = zhujCall { saveZhujOrder(visa, projectId, orderId, fields, kept, contactId, action) }
            busy.value = false
            // Only a successful save or delete closes the page; on failure the editor stays open
            // with the message.
            if (failure != null) error.value = failure else nav.close()
        }
    }
    val noun = if (visa) "签证单" else "联系单"
    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            // The title reads 新建 or 编辑 plus the noun, for example 编辑签证单 when an orderId is given.
            LogToolTitle(nav, (if (orderId.isBlank()) "新建" else "编辑") + noun)
            WorkList(null) {
                item { TitleFieldContent(title.value, { title.value = it }, { error.value = it }) }
                item { DateFieldItem(date)(this) }
                item { LocationFieldItem(locationPart)(this) }
                // Visa orders label the reason 签证原因 through OrderField; contact orders use
                // ReasonFieldItem.
                item { if (visa) OrderField("签证原因", reason.value) { reason.value = it } else ReasonFieldItem(reason)(this) }
                item { ZhujOrderEditorContentField(content)(this) }
                if (visa) {
                    item { ContactPickerItem(contacts, contactId, pickContact)(this) }
                    item { ZhujOrderEditorQuantityItems(quantities)(this) }
                }
                item { WorkError(error.value) }
                // The button is disabled and reads 保存中… while busy, matching the guard in submit.
                item { ProjectPrimary(if (busy.value) "保存中…" else "保存", enabled = !busy.value) { submit("save") } }
                // The delete button exists only for an order that already has an id.
                if (orderId.isNotBlank()) {
                    item { ZhujOrderEditorDeleteButton(askDelete)(this) }
                }
            }
        }
        // Confirming closes the dialog and runs submit("delete"), which skips field checks and
        // still respects the busy guard.
        if (askDelete.value) {
            AuthChoiceDialog(
                title = "删除$noun",
                body = "删除后不能恢复，确定删除吗？",
                confirm = "删除",
                onConfirm = {
                    askDelete.value = false
                    submit("delete")
                },
                onDismiss = { askDelete.value = false },
                confirmColor = AuthColors.danger,
            )
        }
    }
}

/** Today as yyyy-MM-dd in the device's zone. */
private fun todayIso(): String = java.time.LocalDate.now().toString()
