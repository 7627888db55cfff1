/*
 * Key function that ignores its item and returns null for every input.
 */
package com.elvaria.jalderel.pages

object ItemKeyNull : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
