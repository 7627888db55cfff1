package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** Route content for the log trash of `projectId`, focused on `focus`. */
internal val logTrashRoute: @Composable (JSONObject) -> Unit = { params ->
    ZhujLogTrash(params.str("projectId"), params.str("focus"))
}
