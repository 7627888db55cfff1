/*
 * Route entry that reads "projectId" from the navigation parameters and passes it straight to
 * ZhujMembers.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

@Composable
fun membersRoute(
    params: NavParams,
) {
    ZhujMembers(projectId = params.str("projectId"))
}
