/*
 * Adapts an element-based key callback to an index-based one via items[index].
 */
package com.elvaria.jalderel.pages

/**
 * 按下标取出元素后交给 key 回调。
 */
class LogItemsKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
