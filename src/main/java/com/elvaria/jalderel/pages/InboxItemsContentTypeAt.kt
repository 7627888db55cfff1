/*
 * Adapts a per-notice content-type function to the index-based form a lazy list asks for.
 */
package com.elvaria.jalderel.pages

/** 按下标取出消息列表条目的内容类型。 */
private class InboxItemsContentTypeAt(
    private val contentType: (ShownNotice) -> Any?,
    private val items: List<ShownNotice>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
