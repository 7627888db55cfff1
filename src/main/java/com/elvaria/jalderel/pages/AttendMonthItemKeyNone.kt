/*
 * Accepts any item, including null, and ignores it, so every item gets the same result.
 */
package com.elvaria.jalderel.pages

/**
 * 始终返回 null。
 */
object AttendMonthItemKeyNone : (Any?) -> Any? {
    override inline operator fun invoke(p1: Any?): Any? = null
}
