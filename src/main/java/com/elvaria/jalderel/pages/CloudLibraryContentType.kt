/*
 * Maps a list index to its item's content type through contentType.
 */
package com.elvaria.jalderel.pages

class CloudLibraryContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
