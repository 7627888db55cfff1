/*
 * Key function that returns null for any argument it is given.
 */
package com.elvaria.jalderel.pages

object BroadcastsItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
