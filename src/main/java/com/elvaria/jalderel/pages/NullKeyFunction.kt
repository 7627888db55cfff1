package com.elvaria.jalderel.pages

// Maps every item to null.
object NullKeyFunction : (Any?) -> Nothing? {

    /**
     * The Nothing? return type allows only null, whatever the item.
     */
    override fun invoke(item: Any?): Nothing? = null
}
