/*
 * Callable object that forwards each picked index, plus its stored edit flag and audit-unit state,
 * to pickAudit.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

/** 审核单位选择回调：把选中下标交给 pickAudit */
internal class PickAuditNine(
    private val canEdit: Boolean,
    private val auditUnitType: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        pickAudit(canEdit, auditUnitType, index)
    }
}
