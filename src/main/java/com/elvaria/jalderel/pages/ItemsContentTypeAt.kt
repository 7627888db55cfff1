/*
 * Turns an item-based contentType lambda into an index-based one over items.
 */
package com.elvaria.jalderel.pages

class ItemsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
