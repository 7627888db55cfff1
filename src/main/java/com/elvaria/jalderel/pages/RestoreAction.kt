/*
 * Click handler for the restore button. It forwards all the shared state holders, the action name
 * "restore" and a one-element id list to run.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.LogTrashItem

/** 还原一条已删除的日志。 */
internal class RestoreAction(
    private val item: LogTrashItem,
    private val targets: MutableState<List<String>>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val selectMode: MutableState<Boolean>,
    private val selected: MutableState<Set<String>>,
    private val notice: MutableState<String>,
    private val noticeIsError: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The arguments are positional, so their order must match run's parameters. The action is
        // the literal string "restore" and the targets list holds only this item's id.
        run(
            targets,
            action,
            ticket,
            selectMode,
            selected,
            notice,
            noticeIsError,
            "restore",
            listOf(item.id),
        )
    }
}
