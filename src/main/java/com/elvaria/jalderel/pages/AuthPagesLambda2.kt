package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/** Route content for the set-name form. */
internal val authPagesLambda2: @Composable (NavParams) -> Unit = {
    ZhujSetNameForm()
}
