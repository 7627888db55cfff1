/*
 * Turns a per-item key lambda into one that takes an index into items.
 */
package com.elvaria.jalderel.pages

private class CloudAlbumItemsKey(
    private val key: (CloudPick) -> Any?,
    private val items: List<CloudPick>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
