/*
 * Adapts a key function that takes index and item to the index-only key callback, reading each
 * item from items.
 */
package com.elvaria.jalderel.pages

/** itemsIndexed 的 item key：以下标和对应选项求 key。 */
class ChipItemKey(
    private val key: (index: Int, item: String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])
}
