/*
 * Changes an item-based content-type function into an index-based one by looking up the item at
 * each position.
 */
package com.elvaria.jalderel.pages

class AttendRosterItemContentType(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : (Int) -> Any? {
    override operator fun invoke(p1: Int): Any? = contentType(items[p1])
}
