package app.store

import app.scroll.ScrollKey
import collections.NoBody

class ContextHolder {
    @Volatile
    private var current: Any = NoBody

    /**
     * Works only once current holds a Map; otherwise the cast throws.
     */
    fun get(key: ScrollKey): Any? = (current as Map<*, *>)[key]
}
