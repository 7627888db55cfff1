/*
 * Renders one visa order row of a lazy list by turning the order at the given index into an
 * OrderListCard. The card's open action goes straight to the visa editor with the project and
 * order ids. The export and delete clicks only write into state holders that the caller owns.
 * Export sets the action, target id and ticket and clears the error, while delete stages the id
 * and title and raises the confirmation flag.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav
import app.model.VisaOrder

class VisaOrderItemContent(
    private val items: List<VisaOrder>,
    private val nav: ZhujNav,
    private val projectId: String,
    private val action: MutableState<String>,
    private val actionId: MutableState<String>,
    private val error: MutableState<String?>,
    private val ticket: MutableIntState,
    private val deleteTitle: MutableState<String>,
    private val askDelete: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val order = items[index]
        val title = order.title
        val status = order.status
        val reason = order.reason
        // A missing or blank linked contact order title gives a null trace, and any other title
        // gets the fixed prefix.
        val trace = order.contactOrderTitle?.ifBlank { null }?.let { "关联：$it" }
        val meta = orderMeta(order.date, order.creatorName)
        val open = remember(nav, projectId, order) {
            {
                nav.open("zhuj_visa_editor", "projectId" to projectId, "orderId" to order.id)
            }
        }
        val exporter = remember(order) {
            {
                action.value = "export"
                actionId.value = order.id
                error.value = null
                // Incrementing gives each export click a new counter value, even when the same
                // order is exported twice in a row.
                ticket.intValue += 1
            }
        }
        val deleteRequest = remember(order) {
            {
                actionId.value = order.id
                deleteTitle.value = order.title
                askDelete.value = true
            }
        }
        OrderListCard(title, status, reason, trace, meta, "", open, exporter, deleteRequest)
    }
}
