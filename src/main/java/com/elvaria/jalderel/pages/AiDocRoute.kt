/*
 * Turns navigation params into a document preview, with the mode defaulting to "v1".
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal val aiDocRoute: @Composable (NavParams) -> Unit = { params ->
    val fileId = str(params, "fileId")
    val title = str(params, "title")
    val docTitle = if (title.isBlank()) str(params, "fileName") else title
    val mode = str(params, "mode")
    ZhujAiDocPreview(fileId, docTitle, if (mode.isBlank()) "v1" else mode)
}
