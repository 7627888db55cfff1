/*
 * Adapts a per-item content-type function into a lookup by list index into items.
 */
package com.elvaria.jalderel.pages

class ItemContentTypeAt(val contentType: Function1<Any?, Any?>, val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        return contentType(items[it])
    }
}
