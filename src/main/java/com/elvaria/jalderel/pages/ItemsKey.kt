/*
 * Maps a list index to the key of the AiV2Message at that position.
 */
package com.elvaria.jalderel.pages

import ai.template.AiV2Message

private class ItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<AiV2Message>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}
