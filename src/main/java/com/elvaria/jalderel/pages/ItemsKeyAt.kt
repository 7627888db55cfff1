/*
 * Maps an index to key(items[index]); out-of-range indexes throw.
 */
package com.elvaria.jalderel.pages

class ItemsKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
