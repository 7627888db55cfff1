/*
 * Returns null for any item, ignoring its argument entirely.
 */
package com.elvaria.jalderel.pages

object ToolsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
