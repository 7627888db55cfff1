package com.elvaria.jalderel.pages

// Default key for list items: no key.
object NullItemKey : Function1<Any?, Any?> {
    /**
     * Ignores its argument, so every item gets the same null key.
     */
    override fun invoke(p1: Any?): Any? = null
}
