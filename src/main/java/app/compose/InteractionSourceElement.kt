/*
 * Wraps a possibly null interaction source: create builds an InteractionStateNode from it, and
 * update passes it to an existing node. Equality and hashCode depend on the source alone, and a
 * null source hashes to 0.
 */
package app.compose

import app.core.UnitElement
import app.gesture2.DateValue

class InteractionSourceElement(val interactionSource: DateValue?) : UnitElement<InteractionStateNode>() {
            override fun create(): InteractionStateNode {
                return InteractionStateNode(interactionSource)
            }

            override fun update(node: InteractionStateNode) {
                node.updateInteractionSource(interactionSource)
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                val other = other as? InteractionSourceElement ?: return false
                val a = other.interactionSource
                if (interactionSource != a) return false
                return true
            }

            override fun hashCode(): Int {
                val a = interactionSource
                return a.hashCode()
            }
        }
