/*
 * Maps a list index to its item's key; out-of-range indexes throw.
 */
package com.elvaria.jalderel.pages

internal class ZhujSupportItemKeys(
    private val key: Function1<Any, Any?>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
