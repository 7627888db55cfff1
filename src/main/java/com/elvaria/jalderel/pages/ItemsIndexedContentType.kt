/*
 * Gives every index a content type of null.
 */
package com.elvaria.jalderel.pages

class ItemsIndexedContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
