/*
 * A function object that ignores its argument and always returns null.
 */
package com.elvaria.jalderel.pages

object CloudTrashNullKey : (Any) -> Nothing? {
	override fun invoke(provided: Any): Nothing? {
		return null
	}
}
