/*
 * A chip's click handler that reports its own index to onSelect, then launches paintJalderelFrame
 * in the given scope.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.launch
import com.elvaria.jalderel.ui.paintJalderelFrame

internal class ChipClickAction(
    private val onSelect: (Int) -> Unit,
    private val index: Int,
    private val scope: kotlinx.coroutines.CoroutineScope,
) : () -> Unit {

    override fun invoke() {
        onSelect(index)
        scope.launch { paintJalderelFrame() }
    }
}
