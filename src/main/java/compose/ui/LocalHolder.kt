/*
 * Holds one composition local of any type whose default comes from NullProvider, so reading it
 * with no provider yields null.
 */
package compose.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

abstract class LocalHolder {
    companion object {
        val LocalValue: ProvidableCompositionLocal<Any?> = compositionLocalOf(defaultFactory = NullProvider)
    }
}
