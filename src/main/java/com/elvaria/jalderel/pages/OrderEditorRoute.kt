/*
 * Passes a navigation route's JSON parameters to ZhujOrderEditor.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** 用路由参数中的 projectId / orderId 打开订单编辑器 */
internal object OrderEditorRoute {
    @Composable
    operator fun invoke(params: JSONObject) {
        // Both ids are read with str and passed on unchanged, and the third argument is always
        // false.
        ZhujOrderEditor(
            projectId = str(params, "projectId"),
            orderId = str(params, "orderId"),
            false,
        )
    }
}
