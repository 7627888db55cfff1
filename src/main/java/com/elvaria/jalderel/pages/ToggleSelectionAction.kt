/*
 * Click handler for a row's text column that adds or removes the item's id in the shared selected
 * set, and does so only in select mode.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.LogTrashItem

/** 切换单条日志在回收站批量选择中的勾选状态；无权处理时给出提示。 */
internal class ToggleSelectionAction(
    private val canRestore: Boolean,
    private val canPurge: Boolean,
    private val item: LogTrashItem,
    private val selectMode: MutableState<Boolean>,
    private val selected: MutableState<Set<String>>,
    private val notice: MutableState<String>,
    private val noticeIsError: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Outside select mode a tap on the text column has no effect.
        if (!isSelectMode(selectMode)) return
        // A row with neither permission cannot be selected; an error notice is set instead.
        if (!canRestore && !canPurge) {
            setNotice(notice, "这篇只有删除人或项目创建者能处理")
            setNoticeError(noticeIsError, true)
            return
        }
        // Writes a new set rather than mutating the old one. For example, {a, b} toggled with b
        // becomes {a}, and toggled with c becomes {a, b, c}.
        setSelected(
            selected,
            if (selectedIds(selected).contains(item.id)) {
                selectedIds(selected) - item.id
            } else {
                selectedIds(selected) + item.id
            },
        )
    }
}
