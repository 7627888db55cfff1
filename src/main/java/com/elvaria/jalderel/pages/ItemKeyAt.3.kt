/*
 * Adapts a per-item key function into a lookup by list index into items.
 */
package com.elvaria.jalderel.pages

class ItemKeyAt(val key: Function1<Any?, Any?>, val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        return key(items[it])
    }
}
