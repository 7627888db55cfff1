/*
 * Turns an (index, item) key function into an index-only one by looking up items[index] first.
 */
package com.elvaria.jalderel.pages

class IndexedKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
