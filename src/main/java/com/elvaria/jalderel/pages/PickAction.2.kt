/*
 * Captures the arguments pick needs so they can be passed around as a plain no-argument callback.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import com.elvaria.jalderel.nav.ZhujNav

private class PickAction(
    private val nav: ZhujNav, private val kind: String, private val scope: CoroutineScope,
    private val error: MutableState<String>, private val uploadQueue: MutableState<List<AiPendingUpload>>,
    private val uploadKick: MutableIntState,
) : (() -> Unit) {
    override fun invoke() {
        // Pick receives the captured state holders themselves, so it sees their current values.
        pick(nav, kind, scope, error, uploadQueue, uploadKick)
    }

}
