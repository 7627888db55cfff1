/*
 * Maps an index to a key computed from items[index] alone; the index itself is never passed on.
 */
package com.elvaria.jalderel.pages

class ItemKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
