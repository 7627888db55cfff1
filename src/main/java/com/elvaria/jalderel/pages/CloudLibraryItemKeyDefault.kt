/*
 * Item-to-key function that ignores its argument and returns null for every item.
 */
package com.elvaria.jalderel.pages

// 列表条目的默认取值，始终返回 null。
object CloudLibraryItemKeyDefault : Function1<Any?, Any?> {
  override fun invoke(item: Any?): Any? = null
}
