package compose.ui

import androidx.compose.runtime.Composer
import app.compose.ApiCalls

/**
 * Restart lambda that re-runs enabledContent with the captured arguments. The incoming changed
 * value is ignored.
 */
class ContentUpdater(val flags: Int, val enabled: Boolean, val content: () -> Unit) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Recompose with the lowest bit of the change flags set.
        ApiCalls.enabledContent(enabled, content, composer, flags or 1)
    }
}
