package app.store

import app.scroll.ScrollKey
import collections.NoBody

class ContextHolder {
    @Volatile
    private var current: Any = NoBody

    /**
     * Returns null until current holds a Map.
     */
    fun get(key: ScrollKey): Any? = (current as? Map<*, *>)?.get(key)
}
