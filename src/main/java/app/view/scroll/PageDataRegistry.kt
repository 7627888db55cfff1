/*
 * Shared map from page key to listener set. release removes one listener and drops the key once
 * its set is empty, so no empty sets stay behind.
 */
package app.view.scroll

import page.PageKey

object PageDataRegistry {
    val listeners = HashMap<PageKey, MutableSet<Any?>>()
    fun release(pageData: PageKey, listener: Any?) {
        listeners[pageData]?.let {
            it.remove(listener)
            if (it.isEmpty()) {
                listeners.remove(pageData)
            }
        }
    }
}
