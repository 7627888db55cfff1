package com.elvaria.jalderel.pages

/**
 * 日志列表 items() 的 key 回调：按下标取出元素后交给 key。
 */
class ItemsKeyLookupSecond(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie within items, or List access throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
