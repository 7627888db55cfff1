/*
 * Turns a per-item function into an index lookup: invoke(i) returns contentType(items[i]).
 */
package com.elvaria.jalderel.pages

class ItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
