/*
 * Places a node's placeable using a measure result taken from its layout node. If the chain's
 * owner passes the coordinator-owner check, the inner coordinator's result is used; otherwise the
 * result comes through the outer coordinator. When neither path yields a result, a
 * LayoutInfoProvider built from policy is used instead.
 */
package app.core

import app.plugin.SwitchFunction
import o.PlacementOwner
import app.state.LayoutInfoProvider
import app.state.NodeMeasureResult
import app.state.PlacementDefaults
import zc.ClickAction

class NodeMeasureAction(
    @JvmField val node: NodeChain,
    @JvmField val policy: PlacementOwner,
    @JvmField val duration: Long
) : ClickAction {

    override fun invoke(): Any {
        var nodeMeasureResult: NodeMeasureResult? = null
        if (ApiException2.isCoordinatorOwner(node.owner)) {
            val innerCoordinator = node.layoutNode().innerCoordinator
            if (innerCoordinator != null) {
                nodeMeasureResult = innerCoordinator.measureResult
            }
        } else {
            val outerCoordinator = node.layoutNode().outerCoordinator
            if (outerCoordinator != null) {
                val nodeCoordinator = outerCoordinator.nodeCoordinator()
                if (nodeCoordinator != null) {
                    nodeMeasureResult = nodeCoordinator.measureResult
                }
            }
        }
        if (nodeMeasureResult == null) {
            val defaultBlock: SwitchFunction = PlacementDefaults.block
            nodeMeasureResult = LayoutInfoProvider(policy, 1)
        }

        // The placeable must be non-null at this point, or the call throws. It is placed with the
        // stored duration and a fixed 0.0f last argument.
        nodeMeasureResult.place(
            node.layoutNode().placeable()!!, duration, 0.0f
        )
        return Unit
    }
}
