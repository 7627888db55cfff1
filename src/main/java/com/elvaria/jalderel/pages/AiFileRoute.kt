/*
 * Turns the AI document route's parameters into a ZhujAiDocPreview call.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/**
 * A blank fileName falls back to the title parameter, and a blank mode opens as v1.
 */
internal val aiFileRoute: @Composable (NavParams) -> Unit = { params ->
    val fileId = str(params, "fileId")
    val fileName = str(params, "fileName")
    val docTitle = if (fileName.isBlank()) str(params, "title") else fileName
    val mode = str(params, "mode")
    ZhujAiDocPreview(fileId, docTitle, if (mode.isBlank()) "v1" else mode)
}
