/*
 * Wraps an item-level content-type function as an index-based one; an index outside items throws.
 */
package com.elvaria.jalderel.pages

/** 按索引取出 [items] 中的元素，再交给 [contentType] 计算。 */
class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
