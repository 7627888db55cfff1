/*
 * Wraps the pick call as a function object, with every argument bound at construction, so a pick
 * button can take it directly as its click handler.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CoroutineScope

/** 选取按钮的点击回调：按 [kind] 调用 pick。 */
internal class PickAction(
    private val nav: ZhujNav,
    private val kind: String,
    private val scope: CoroutineScope,
    private val error: MutableState<String>,
    private val uploadQueue: MutableState<List<AiPendingUpload>>,
    private val uploadKick: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Each tap forwards the same stored arguments, so one instance serves repeated clicks.
        pick(nav, kind, scope, error, uploadQueue, uploadKick)
    }
}
