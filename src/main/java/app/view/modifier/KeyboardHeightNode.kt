/*
 * Node that registers each callback in props on the host's render view, on attach and again on
 * each applyEvents call; it does nothing while no AndroidRootView host or render view exists.
 */
package app.view.modifier

import app.core.AndroidRootView
import app.core.requireHostNode
import app.gesture.BridgeCallbackAdapter
import app.gesture.ScrollerView
import graphics.path.NodeLink
import render.ExtHost

// AndroidRootView 上的连接节点：把 props 中的事件回调注册到原生 View。
internal class KeyboardHeightNode(listener: BridgeCallbackAdapter) : NodeLink() {
    val props = linkedMapOf<String, Any?>("keyboardHeightChange" to listener)
    override fun onAttach() { applyEvents() }
    fun applyEvents() {
        val host = requireHostNode(this) as? AndroidRootView ?: return
        val view = host.renderView ?: return
        // ScrollerView 上的滚动类事件以包装后的回调放进 extProps；其余事件走 viewEvent 注册。
        val scroll: ExtHost? = view as? ScrollerView
        for ((k, cb) in props) {
            val j = cb as (Any) -> Any?
            if (scroll != null && k in scrollEvents) scroll.extProps.put("_ext_scroll_event_" + k, BridgeCallbackAdapter(j, 13))
            else view.viewEvent.register(k, j)
        }
    }
    /**
     * keyboardHeightChange is not in this set, so it always takes the viewEvent path, even on a
     * ScrollerView.
     */
    companion object { val scrollEvents = setOf("scroll", "scrollEnd", "dragBegin", "dragEnd") }
}
