package com.elvaria.jalderel.pages

// Maps an item index to the key of the item at that index.
class ItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {
    /**
     * p1 must be a Number inside items' bounds, or this throws.
     */
    override fun invoke(p1: Any?): Any? = key(items[(p1 as Number).toInt()])
}
