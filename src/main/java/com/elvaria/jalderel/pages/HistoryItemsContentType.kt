/*
 * Maps a list index to the content type of the HistoryFile at that position in items.
 */
package com.elvaria.jalderel.pages

import app.model.HistoryFile

private class HistoryItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<HistoryFile>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
