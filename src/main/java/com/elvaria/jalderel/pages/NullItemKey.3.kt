package com.elvaria.jalderel.pages

/** 条目的默认 contentType：始终为 null。 */
object NullItemKey : (Any?) -> Any? {
    /**
     * Every item yields null, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
