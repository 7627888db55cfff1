package com.elvaria.app

import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import kotlin.coroutines.ContinuationInterceptor

/**
 * Robolectric empties the main looper after each test. When that drops a message of Compose's
 * AndroidUiDispatcher.Main (one JVM-wide instance), its "scheduled" flags stay set and it never posts
 * again, so Compose's global snapshot manager stops applying state writes made outside a composition:
 * later tests wait on pages that never update ("Compose did not get idle"). Before each test, a
 * dispatcher left with such a flag runs its pending work once, as its lost message would have.
 */
class UiDispatcherRevival : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val type = AndroidUiDispatcher::class.java
        // Not created yet in this sandbox: nothing to revive (creating it here would be too early).
        if (!(type.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>).isInitialized()) return
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun flag(name: String) = type.getDeclaredField(name).apply { isAccessible = true }.getBoolean(main)
        if (flag("scheduledTrampolineDispatch") || flag("scheduledFrameDispatch")) {
            val callback = type.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(main) as Choreographer.FrameCallback
            callback.doFrame(System.nanoTime())
        }
    }
}
