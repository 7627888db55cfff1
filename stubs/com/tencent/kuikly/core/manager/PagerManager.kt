// Stand-in for the UI framework's core PagerManager: the live pages by instance id.
package com.tencent.kuikly.core.manager

import com.tencent.kuikly.core.pager.Pager

object PagerManager {
    private val pagers = LinkedHashMap<String, Pager>()
    internal var currentPagerId: String = ""

    fun putPager(instanceId: String, pager: Pager) {
        pagers[instanceId] = pager
    }

    fun getPager(instanceId: String): Pager? = pagers[instanceId]

    fun removePager(instanceId: String): Pager? = pagers.remove(instanceId)

    fun getCurrentPager(): Pager =
        pagers[currentPagerId] ?: throw IllegalStateException("no current pager")
}
