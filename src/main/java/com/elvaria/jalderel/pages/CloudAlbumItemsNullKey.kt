/*
 * A function object that returns null for any argument it is given.
 */
package com.elvaria.jalderel.pages

private object CloudAlbumItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
