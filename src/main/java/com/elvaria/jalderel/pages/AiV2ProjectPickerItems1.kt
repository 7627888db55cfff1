package com.elvaria.jalderel.pages

/** Content type used for every project picker item: none. */
object AiV2ProjectPickerItems1 : (Any?) -> Any? {

    /**
     * Every item gets the same null content type, so all rows share one type.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
