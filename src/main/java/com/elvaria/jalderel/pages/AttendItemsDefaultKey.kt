/*
 * Key function that returns null for every item it is given.
 */
package com.elvaria.jalderel.pages

/**
 * 默认 lambda：对任何条目都返回 null。
 */
internal object AttendItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
