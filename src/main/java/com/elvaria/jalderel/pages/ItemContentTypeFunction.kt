package com.elvaria.jalderel.pages

// Looks up the content type of the item at the given index.
class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * An index outside items throws before contentType is ever invoked.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(
        items[index]
    )
}
