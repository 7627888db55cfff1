/*
 * Index-to-key adapter: invoke(i) returns key(items[i]), failing when i is out of range.
 */
package com.elvaria.jalderel.pages

class ItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = key(items[p1])
}
