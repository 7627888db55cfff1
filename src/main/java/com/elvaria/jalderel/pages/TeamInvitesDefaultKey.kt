/*
 * A key function that returns null for every item it is given.
 */
package com.elvaria.jalderel.pages

private object TeamInvitesDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
