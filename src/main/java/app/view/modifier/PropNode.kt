/*
 * Node that pushes its props to the host's render view on attach and on each applyProps call, and
 * skips silently when no host or view exists.
 */
package app.view.modifier

import app.core.AndroidRootView
import app.core.requireHostNode
import graphics.path.NodeLink

// AndroidRootView 上的连接节点：把 props 中的属性逐项经 viewAttr.setProp 设置到原生 View。

internal class PropNode(name: String, value: Any) : NodeLink() {
    val props = linkedMapOf<String, Any>(name to value)

    override fun onAttach() { applyProps() }

    fun applyProps() {
        val host = requireHostNode(this) as? AndroidRootView ?: return
        val view = host.renderView ?: return
        // Every entry is sent again on each call, not just the changed one.
        for ((k, v) in props) view.viewAttr.setProp(k, v)
    }
}
