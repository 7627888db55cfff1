/*
 * Ignores its argument entirely; the Nothing? return type permits only null.
 */
package com.elvaria.jalderel.pages

/** 对任何元素都返回 `null`。 */
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
