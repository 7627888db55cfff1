/*
 * Supplies the per-index body for a lazy list: the element at the index is cast to DraftMark and
 * shown as a DraftListCard with its log date, today's date and a click callback that opens the log
 * detail.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav

/**
 * 草稿列表 items() 的条目内容：每个 DraftMark 渲染为 DraftListCard。
 */
class DraftItemContent(
    private val items: List<Any?>,
    private val todayInlined: String,
    private val navInlined: ZhujNav,
    private val currentIdInlined: String,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if any other element type sits at this index.
        val d = (items[index] as DraftMark)
        DraftListCard(
            d.logDate,
            todayInlined,
            remember(navInlined, currentIdInlined, d) {
                {
                    // The callback is remembered per nav, project id and mark, so recompositions
                    // reuse one instance until one of those three changes.
                    navInlined.routerToLogDetail(
                            mark = d,
                            currentProjectId = currentIdInlined,
                        )
                    Unit
                }
            },
        )
    }
}
