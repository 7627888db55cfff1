/*
 * Route entry that takes projectId and projectName from the navigation parameters and opens the
 * history screen with both.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

@Composable
fun JalderelHistory_Tree(params: NavParams) =
    ZhujHistory(str(params, "projectId"), str(params, "projectName"))
