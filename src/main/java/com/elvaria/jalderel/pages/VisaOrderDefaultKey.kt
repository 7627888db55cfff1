/*
 * A key function that returns null for any item it receives.
 */
package com.elvaria.jalderel.pages

object VisaOrderDefaultKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
