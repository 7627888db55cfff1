/*
 * Composable item renderer for a lazy list of monthly check-in members: given an index it draws
 * that member's row and passes each delete request up with the member attached.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import app.model.CheckinMonthlyMember

class AttendCheckinsItems(
    private val items: List<CheckinMonthlyMember>,
    private val canDeleteOthers: Boolean,
    private val onDelete: (CheckinMonthlyMember, String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or this lookup throws.
        val member = items[index]
        AttendCheckinMemberRow(
            member = member,
            canDeleteOthers = canDeleteOthers,
            onDelete = { id -> onDelete(member, id) },
        )
    }
}
