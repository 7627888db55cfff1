/*
 * A key function that ignores its argument and always returns null.
 */
package com.elvaria.jalderel.pages

object ProjectSheetNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
