/*
 * Adapts a per-broadcast key function to take an index into items.
 */
package com.elvaria.jalderel.pages

import app.model.BroadcastItem

fun BroadcastsItemsKey(
    key: (BroadcastItem) -> Any?,
    items: List<BroadcastItem>,
): (Int) -> Any? = { i: Int ->
    key(items[i])
}
