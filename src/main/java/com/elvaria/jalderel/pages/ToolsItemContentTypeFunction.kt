/*
 * Maps a list index to the content type of items[index] using contentType.
 */
package com.elvaria.jalderel.pages

class ToolsItemContentTypeFunction<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
