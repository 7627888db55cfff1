/*
 * Opens the same preview as aiDocRoute with the same title fallback, but defaults mode to "v2"; a
 * non-blank mode param still overrides it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal val aiV2DocRoute: @Composable (NavParams) -> Unit = { params ->
    val fileId = str(params, "fileId")
    val title = str(params, "title")
    val docTitle = if (title.isBlank()) str(params, "fileName") else title
    val mode = str(params, "mode")
    ZhujAiDocPreview(fileId, docTitle, if (mode.isBlank()) "v2" else mode)
}
