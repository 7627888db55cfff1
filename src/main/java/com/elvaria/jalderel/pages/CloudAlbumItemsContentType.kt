/*
 * Turns a per-item contentType lambda into an index-based one by looking up items[index].
 */
package com.elvaria.jalderel.pages

private class CloudAlbumItemsContentType(
    private val contentType: (CloudPick) -> Any?,
    private val items: List<CloudPick>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
