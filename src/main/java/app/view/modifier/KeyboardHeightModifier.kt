/*
 * Modifier element that hands a keyboardHeightChange callback to a KeyboardHeightNode. create
 * builds the node, and update reuses it and re-registers only when the listener has changed.
 */
package app.view.modifier

import app.core.NodeElement
import app.gesture.BridgeCallbackAdapter
import graphics.path.NodeLink

// 键盘高度事件 modifier：把 keyboardHeightChange 事件回调交给 KeyboardHeightNode，由其注册到 View 上。

internal class KeyboardHeightModifier(private val listener: BridgeCallbackAdapter) : NodeElement() {
    override fun create(): NodeLink = KeyboardHeightNode(listener)
    override fun update(node: NodeLink) {
        val n = node as KeyboardHeightNode
        // Comparing first skips re-registration when the same listener comes in again.
        if (n.props["keyboardHeightChange"] != listener) { n.props["keyboardHeightChange"] = listener; n.applyEvents() }
    }
    override fun equals(other: Any?) = this === other || (other is KeyboardHeightModifier && listener == other.listener)
    override fun hashCode() = 584100482 + listener.hashCode()
}
