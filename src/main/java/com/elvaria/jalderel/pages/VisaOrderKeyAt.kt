package com.elvaria.jalderel.pages

class VisaOrderKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Maps a list index to that item's key. The index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
