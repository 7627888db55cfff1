/*
 * A function that ignores its argument and always returns null.
 */
package com.elvaria.jalderel.pages

object ItemsDefaultNull : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
