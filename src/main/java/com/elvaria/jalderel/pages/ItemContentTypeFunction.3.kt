/*
 * Maps an index to a content type by passing items[index] to the given function; an index out of
 * range throws.
 */
package com.elvaria.jalderel.pages

class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
