/*
 * Default key function that returns null for every argument, including null.
 */
package com.elvaria.jalderel.pages

internal object ZhujHomeItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null

}
