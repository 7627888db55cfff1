/*
 * Maps a list index to the content type of its item; out-of-range indexes throw.
 */
package com.elvaria.jalderel.pages

internal class ZhujSupportItemTypes(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
