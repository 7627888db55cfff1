/*
 * Builds the cloud trash page from navigation parameters: "projectId" is passed through as read,
 * and "explicit" becomes a boolean flag.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal object CloudTrashRoute {
    /**
     * Only the exact string "1" sets explicit to true; values such as "true" or "0" give false.
     */
    @kotlin.jvm.JvmField
    var cloudTrashLambda: @Composable (NavParams) -> Unit = { params ->
        ZhujCloudTrash(
            projectId = str(params, "projectId"),
            explicit = str(params, "explicit") == "1",
        )
    }

    fun getCloudTrashLambda(): @Composable (NavParams) -> Unit {
        return cloudTrashLambda
    }
}
