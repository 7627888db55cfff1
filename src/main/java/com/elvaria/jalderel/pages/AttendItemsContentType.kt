/*
 * Looks up the item at an index and returns the wrapped contentType function's result for it.
 */
package com.elvaria.jalderel.pages

/**
 * 按下标取出条目，并交给外层的 contentType lambda。
 */
internal class AttendItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}
