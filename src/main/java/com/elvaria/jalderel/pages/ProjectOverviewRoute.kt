/*
 * Maps three navigation parameters onto the ZhujProjectOverview arguments.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

@Composable
fun projectOverviewRoute(
    params: NavParams,
) {
    ZhujProjectOverview(
        projectId = params.str("projectId"),
        projectName = params.str("projectName"),
        featureGuideBuild = params.str("featureGuideB") == "1",
    )
}
