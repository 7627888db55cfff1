/*
 * Maps a list index to contentType of the item at that index.
 */
package com.elvaria.jalderel.pages

class ItemContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
