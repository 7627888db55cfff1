/*
 * Supplies the per-index body for a lazy list of LogEntry items, rendering each as a LogListCard
 * with a PDF flag, a has-draft flag and three remembered callbacks for detail navigation, delete
 * confirmation and move picking.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.model.LogEntry

import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav

/**
 * 日志列表 items() 的条目内容：每条 LogEntry 渲染为 LogListCard，
 * 同日期（取前 10 位）且同类型的草稿存在时标记为有草稿。
 */
class LogEntryItemContent(
    private val items: List<Any?>,
    private val todayInlined: String,
    private val canPdfInlined: Boolean,
    private val premiumReadyInlined: Boolean,
    private val draftMarksInlined: List<DraftMark>,
    private val navInlined: ZhujNav,
    private val currentIdInlined: String,
    private val vmInlined: LogListViewModel,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val e = (items[index] as LogEntry)
        // PDF is offered only when canPdfInlined and premiumReadyInlined are both true.
        LogListCard(
            e,
            todayInlined,
            canPdfInlined && premiumReadyInlined,
            draftMarksInlined.any {
                // A draft matches when its logDate equals the entry's logDate cut to the first 10
                // characters (take keeps shorter strings whole) and the log types are equal
                // ignoring case.
                it.logDate == e.logDate.take(10) && it.logType.equals(e.logType, ignoreCase = true)
            },
            remember(navInlined, currentIdInlined, e) {
                {
                    navInlined.routerToLogDetail(
                            mark = e,
                            currentProjectId = currentIdInlined,
                        )
                    Unit
                }
            },
            remember(vmInlined, e) {
                {
                    vmInlined.confirmDelete(e)
                    Unit
                }
            },
            remember(vmInlined, e) {
                {
                    vmInlined.openPicker(
                            source = e,
                            mode = com.elvaria.jalderel.viewmodel.PickerMode.MOVE,
                        )
                    Unit
                }
            },
        )
    }
}
