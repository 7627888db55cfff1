/*
 * Registers the given Togglable with the handler for the lifecycle owner when the effect starts.
 * It then returns a Factory built from that same Togglable with argument 1 as the effect result.
 */
package compose.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.v_2
import app.activity.StatusEvent
import app.animation.Factory

class EffectDisposer(val handler: StatusEvent, val lifecycleOwner: v_2, val disposable: Togglable) : (DisposableEffectScope) -> DisposableEffectResult {
    override operator fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        handler.register(lifecycleOwner, disposable)
        return Factory(disposable, 1)
    }
}
