/*
 * Key function for inbox notices that returns null for every notice.
 */
package com.elvaria.jalderel.pages

private object InboxItemsNoKey : (ShownNotice) -> Any? {
    override fun invoke(item: ShownNotice): Any? = null
}
