/*
 * Handles image load callbacks for an owner: kind 0 handles resolution, kind 1 handles load
 * completion, and any other value handles errors. The secondary constructor always picks the error
 * kind and ignores the event key. Kind 0 stores the size and updates only if pending is already
 * set. Kind 1 sets pending while loading and updates only if a non-default size is stored. So
 * LoadedState follows whichever of the two arrives second.
 */
package graphics.path

import app.gesture.ErrorEventKey
import app.gesture.LoadCompleteEvent
import app.gesture.LoadErrorEvent
import app.gesture.LoadResolutionParams
import geometry.OffsetCalc
import image.BlazeEngineHelper
import image.LoadedState
import image.LoadingState
import packing.Packing

class StateObserver(
    private val owner: ApiException2,
    private val kind: Int
) : (Any?) -> Any? {

    constructor(owner: ApiException2, event: ErrorEventKey) :
        this(owner = owner, kind = 2)

    override fun invoke(value: Any?): Any? {
        when (this.kind) {
            0 -> {
                val params = value as LoadResolutionParams
                val owner = this.owner
                owner.size.value = OffsetCalc(Packing.packSize(params.width, params.height))
                if (owner.pending) {
                    owner.updateState(LoadedState(owner))
                }
            }
            1 -> {
                value as LoadCompleteEvent
                val owner = this.owner
                if (owner.state.value is LoadingState) {
                    owner.pending = true
                    if (!Packing.packedEquals(owner.size.value.packedValue, OffsetCalc.DEFAULT)) {
                        owner.updateState(LoadedState(owner))
                    }
                }
            }
            else -> {
                val event = value as LoadErrorEvent
                val owner = this.owner
                // Only errors whose source matches the owner's source change its state.
                if (event.source == owner.source) {
                    owner.updateState(BlazeEngineHelper(null))
                }
            }
        }
        return Unit
    }
}
