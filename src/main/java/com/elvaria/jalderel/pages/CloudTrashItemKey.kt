/*
 * Turns an item-based key function into an index-based one over a fixed item list.
 */
package com.elvaria.jalderel.pages

class CloudTrashItemKey(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
