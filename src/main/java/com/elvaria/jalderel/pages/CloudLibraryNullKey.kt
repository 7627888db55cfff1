/*
 * Ignores its argument and always returns null, whatever the item.
 */
package com.elvaria.jalderel.pages

object CloudLibraryNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
