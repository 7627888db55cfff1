/*
 * A content-type function that returns null for every item it is given.
 */
package com.elvaria.jalderel.pages

private object TeamInvitesDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
