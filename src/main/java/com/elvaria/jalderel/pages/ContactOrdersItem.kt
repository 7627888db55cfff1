/*
 * Renders one contact order card for each lazy-list index, with edit, export and delete actions.
 * Edit opens the contact editor for the order. Export and delete only write the order id and
 * related values into shared state for handling elsewhere. Export also sets the action name,
 * clears the error and bumps a counter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav
import app.model.ContactOrder

class ContactOrdersItem(
    private val items: List<*>,
    private val nav: ZhujNav,
    private val projectId: String,
    private val actionState: MutableState<String>,
    private val actionIdState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val ticketState: MutableIntState,
    private val deleteTitleState: MutableState<String>,
    private val askDeleteState: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the item at this index is not a ContactOrder.
        val o = items[index] as ContactOrder
        OrderListCard(
            o.title,
            o.status,
            o.reason,
            null,
            orderMeta(o.date, o.creatorName),
            if (o.visaCount > 0) "${o.visaCount} 个签证单" else "",
            {
                nav.open(
                    "zhuj_contact_editor",
                    "projectId" to projectId,
                    "orderId" to o.id,
                )
            },
            {
                actionState.value = "export"
                actionIdState.value = o.id
                errorState.value = null
                // Incrementing gives the counter a new value each time, even when the same order
                // is exported twice.
                ticketState.intValue = ticketState.intValue + 1
            },
            {
                // Delete only requests confirmation and stores the order id and title for it.
                actionIdState.value = o.id
                deleteTitleState.value = o.title
                askDeleteState.value = true
            },
        )
    }
}
