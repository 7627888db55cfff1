/*
 * Keeps an interaction source and three activity flags, and once attached launches a kind-0
 * InteractionCoroutine in its coroutineScope that collects the source's interactions with this
 * node as the receiver.
 */
package app.compose

import app.core.Unit
import app.gesture2.DateValue
import graphics.path.NodeLink
import kotlinx.coroutines.launch

class InteractionSourceNode(val interactionSource: DateValue) : NodeLink(), Unit {
            var firstActive = false
            var secondActive = false
            var thirdActive = false

            override fun onAttach() {
                // collects the interactions of the source while the node is attached
                coroutineScope.launch {
                    InteractionCoroutine(0, 0, this@InteractionSourceNode).invokeSuspend(this)
                }
            }
        }
