/*
 * Key callback that returns null for any item given.
 */
package com.elvaria.jalderel.pages

/**
 * items() 默认参数展开出的回调，恒返回 null。
 */
object LogItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
