package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** Route content that previews the log given by `projectId` and `logId`. */
internal val logPreviewRoute: @Composable (JSONObject) -> Unit = { params ->
    ZhujLogPreview(params.str("projectId"), params.str("logId"))
}
