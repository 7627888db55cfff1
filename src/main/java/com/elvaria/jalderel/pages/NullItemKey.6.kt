/*
 * Stateless function that ignores its item and always returns null.
 */
package com.elvaria.jalderel.pages

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
