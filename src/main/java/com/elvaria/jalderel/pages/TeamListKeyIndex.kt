/*
 * Adapts an item-based key function to an index-based one over a MyTeamItem list.
 */
package com.elvaria.jalderel.pages

import app.model.MyTeamItem

private class TeamListKeyIndex(
    private val key: (Any?) -> Any?,
    private val items: List<MyTeamItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
