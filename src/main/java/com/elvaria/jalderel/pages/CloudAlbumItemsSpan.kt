/*
 * Turns a per-item span lambda into an index-based one, running it on items[index] with the given
 * LazyGridItemSpanScope as receiver.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.lazy.grid.GridItemSpan
import com.tencent.kuikly.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class CloudAlbumItemsSpan(
    private val span: LazyGridItemSpanScope.(CloudPick) -> GridItemSpan,
    private val items: List<CloudPick>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
