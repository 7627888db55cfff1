/*
 * Click handler for the purge button that replaces confirmPurge with a one-element list holding
 * this item's id.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.LogTrashItem

/** 点击「彻底删除」：把这条日志登记到 [confirmPurge]。 */
internal class PurgeConfirmAction(
    private val item: LogTrashItem,
    private val confirmPurge: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        setConfirmPurge(confirmPurge, listOf(item.id))
    }
}
