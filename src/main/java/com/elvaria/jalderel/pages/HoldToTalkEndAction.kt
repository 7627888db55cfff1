package com.elvaria.jalderel.pages

import androidx.compose.runtime.State

/** 调用最新的结束回调。 */
internal fun holdToTalkEndAction(latestEnd: State<() -> Unit>): () -> Unit =
    { latestEnd.value() }
