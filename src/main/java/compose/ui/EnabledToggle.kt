/*
 * A no-argument callback that sets the captured view's enabled state to the stored flag.
 */
package compose.ui

import android.view.View as Togglable

class EnabledToggle(val target: Togglable, val enabled: Boolean) : () -> Unit {
    override operator fun invoke() {
        target.setEnabled(enabled)
    }
}
