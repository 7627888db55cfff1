/*
 * Shows ZhujProjectForm with an empty project id, ignoring its navigation parameter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

@Composable
fun projectFormPreview(it: NavParams) {
    ZhujProjectForm(projectId = "")
}
