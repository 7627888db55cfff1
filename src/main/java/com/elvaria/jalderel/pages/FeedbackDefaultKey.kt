package com.elvaria.jalderel.pages

// Default per-item lookup: no value for any item.
object FeedbackDefaultKey : (Any?) -> Nothing? {
    /**
     * Typed Nothing?, so it fits any nullable per-item result type.
     */
    override operator fun invoke(it: Any?): Nothing? = null
}
