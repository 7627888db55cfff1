package com.elvaria.jalderel.pages

class DefaultIndexedKey(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Reads the item at the index but gives it no content type.
    override fun invoke(index: Int): Any? {
        // The read still throws for an out-of-range index, though its result is discarded.
        items[index]
        return null
    }
}
