/*
 * Turns an item-based key function into an index-based one by reading items[index], which throws
 * when out of range.
 */
package com.elvaria.jalderel.pages

// 按下标取列表条目的 key。
class CloudLibraryItemKeyWrapper(
  private val key: Function1<Any?, Any?>,
  private val items: List<*>
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = key(items[index])
}
