package com.elvaria.jalderel.pages

/** Default content type: no item has one. */
object NullItemKey : Function1<Any?, Nothing?> {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
