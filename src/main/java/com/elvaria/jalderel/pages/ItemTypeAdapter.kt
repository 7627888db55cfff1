package com.elvaria.jalderel.pages

/**
 * Returns null for every index; an out-of-range index still throws from the lookup.
 */
private class ItemTypeAdapter(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        val item = items[p1]
        // Items carry no content type.
        return null
    }
}
