/*
 * Modifier element carrying one named property. update writes the value into the node's props and
 * re-applies them only when it differs from the stored value.
 */
package app.view.modifier

import app.core.NodeElement
import graphics.path.NodeLink

/**
 * 把一项属性（名 + 值）交给 PropNode，由其设置到原生 View 上。
 * 名与值都相等时判为相等。
 */
internal class PropModifier(private val name: String, private val value: Any) : NodeElement() {
    override fun create(): NodeLink = PropNode(name, value)
    override fun update(node: NodeLink) { (node as PropNode).let { if (it.props[name] != value) { it.props[name] = value; it.applyProps() } } }
    override fun equals(other: Any?) = this === other || (other is PropModifier && name == other.name && value == other.value)
    override fun hashCode() = name.hashCode() * 31 + value.hashCode()
}
