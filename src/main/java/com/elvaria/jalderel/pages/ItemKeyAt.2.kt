/*
 * Maps a list index to a key by applying key to the item at that index.
 */
package com.elvaria.jalderel.pages

class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
