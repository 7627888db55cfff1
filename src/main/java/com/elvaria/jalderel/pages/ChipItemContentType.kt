/*
 * Gives every chip item a null content type, after checking the index against items.
 */
package com.elvaria.jalderel.pages

class ChipItemContentType(
    private val items: List<String>,
) : (Int) -> Any? {

    // 所有选项的内容类型都为 null
    override fun invoke(index: Int): Any? {
        // Reading the item makes an out-of-range index throw instead of quietly returning null.
        items[index]
        return null
    }
}
