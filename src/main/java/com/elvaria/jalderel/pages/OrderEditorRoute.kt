package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import s8.c_2

/** 用路由参数中的 projectId / orderId 打开订单编辑器 */
internal object OrderEditorRoute {
    @Composable
    operator fun invoke(params: c_2) {
        // Both ids are read from the route params. The third argument is always false for this
        // route.
        ZhujOrderEditor(
            projectId = str(params, "projectId"),
            orderId = str(params, "orderId"),
            false,
        )
    }
}
