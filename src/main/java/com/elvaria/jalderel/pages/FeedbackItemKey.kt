/*
 * Turns a per-item key function into an index-based key lookup.
 */
package com.elvaria.jalderel.pages

class FeedbackItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(it: Int): Any = key(items[it])
}
