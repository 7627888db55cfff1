/*
 * Adapts a per-notice key function to the index-based lookup of a lazy list.
 */
package com.elvaria.jalderel.pages

/** 按下标取出消息列表条目的 key。 */
private class InboxItemsKeyAt(
    private val key: (ShownNotice) -> Any,
    private val items: List<ShownNotice>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
