/*
 * Maps a list index to the content type of the AiV2Message at that position in items.
 */
package com.elvaria.jalderel.pages

import ai.template.AiV2Message

private class V2ItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<AiV2Message>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
