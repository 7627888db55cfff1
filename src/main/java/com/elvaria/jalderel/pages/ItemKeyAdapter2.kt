/*
 * Returns key(index, items[index]), so an index outside items throws before key runs.
 */
package com.elvaria.jalderel.pages

private class ItemKeyAdapter2(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        val item = items[p1]
        return key(p1, item)
    }
}
