/*
 * Adapts an element-based contentType callback to an index-based one by reading items[index]
 * first.
 */
package com.elvaria.jalderel.pages

/**
 * 按下标取出元素后交给 contentType 回调。
 */
class LogItemsTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
