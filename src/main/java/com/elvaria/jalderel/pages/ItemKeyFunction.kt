package com.elvaria.jalderel.pages

// Looks up the key of the item at the given index.
class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * An index outside items throws before key is ever invoked.
     */
    override fun invoke(index: Int): Any? = key.invoke(
        items[index]
    )
}
