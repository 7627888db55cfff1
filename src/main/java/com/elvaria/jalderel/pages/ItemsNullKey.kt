package com.elvaria.jalderel.pages

// Default content type for list items: always null.
private object ItemsNullKey : (Any?) -> Any? {
    /**
     * With null for every item, all rows share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
