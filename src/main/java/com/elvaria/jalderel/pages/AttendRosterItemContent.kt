/*
 * Draws one roster row in a lazy list by passing the worker at the index, the manage flag and two
 * worker-bound callbacks to the card.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import app.model.Worker

/**
 * 花名册单行：按索引取出工人交给 [AttendWorkerCard]，编辑/删除回调按回调与工人记住。
 */
class AttendRosterItemContent(
    private val items: List<Worker>,
    private val canManage: Boolean,
    private val onEdit: (Worker) -> Unit,
    private val onDelete: (Worker) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val w = items[index]
    // Because w is one of the keys, a different worker at the same index gets a new action.
    val edit = remember(onEdit, w) { AttendRosterEditAction(onEdit, w) }
    val delete = remember(onDelete, w) { AttendRosterDeleteAction(onDelete, w) }
    AttendWorkerCard(w, canManage, edit, delete)
  }
}
