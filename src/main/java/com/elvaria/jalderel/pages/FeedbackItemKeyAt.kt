/*
 * Looks up a list item by position and returns its key.
 */
package com.elvaria.jalderel.pages

class FeedbackItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
