package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/** Route content for the set-name form. */
internal val setNameFormRoute: @Composable (NavParams) -> Unit = {
    ZhujSetNameForm()
}
