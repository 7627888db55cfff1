/*
 * Route entry that reads the "projectId" navigation parameter and hands it to ZhujLogFormat.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

@Composable
fun logFormatRoute(
    params: JSONObject,
) {
    ZhujLogFormat(projectId = params.str("projectId"))
}
