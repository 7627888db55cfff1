package com.elvaria.jalderel.pages

/**
 * 日志列表 items() 的 contentType 回调：按下标取出元素后交给 contentType。
 */
class ItemsTypeLookupSecond(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie within items, or List access throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
