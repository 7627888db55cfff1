/*
 * Looks up a list item by position and returns its content type.
 */
package com.elvaria.jalderel.pages

class FeedbackItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * An index outside the list throws before contentType runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
