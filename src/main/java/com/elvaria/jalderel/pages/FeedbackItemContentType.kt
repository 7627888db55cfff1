/*
 * Adapts a per-item content-type function into an index-based lookup over items.
 */
package com.elvaria.jalderel.pages

class FeedbackItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(it: Int): Any? = contentType(items[it])
}
