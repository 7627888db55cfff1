/*
 * Adapts a per-broadcast content-type function to take a list index instead.
 */
package com.elvaria.jalderel.pages

import app.model.BroadcastItem

fun BroadcastsItemsContentType(
    contentType: (BroadcastItem) -> Any?,
    items: List<BroadcastItem>,
): (Int) -> Any? = { i: Int ->
    contentType(items[i])
}
