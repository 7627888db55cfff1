/*
 * Maps every item to a null key, whatever the item is.
 */
package com.elvaria.jalderel.pages

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
