/*
 * Fetches the item at the given index, then returns what key gives for that index and item.
 */
package com.elvaria.jalderel.pages

private class ItemKeyAdapter(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        val item = items[p1]
        return key(p1, item)
    }
}
