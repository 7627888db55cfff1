package com.elvaria.jalderel.pages

// Default per-item lookup that yields no value
object ItemNullKey : Function1<Any?, Any?> {
    /**
     * Ignores its argument, so every item gets null.
     */
    override fun invoke(p1: Any?): Any? = null
}
