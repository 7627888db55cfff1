/*
 * Adapts an item-based contentType function to an index-based one over a MyTeamItem list.
 */
package com.elvaria.jalderel.pages

import app.model.MyTeamItem

private class TeamListContentTypeIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<MyTeamItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
