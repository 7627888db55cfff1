/*
 * Lazy-list item content that draws the history card for items[index]. It ignores itemScope, and
 * an index outside items throws.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import app.model.OrderHistory

class SubscriptionHistoryItemContent(
    private val items: List<OrderHistory>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        SubscriptionHistoryCard(items[index])
    }
}
