/*
 * Opens the inbox page and sets markAll only when the "markAll" navigation parameter is exactly
 * "1"; any other value gives false.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal object InboxRoute {
    @kotlin.jvm.JvmField
    var inboxLambda: @Composable (NavParams) -> Unit = { params ->
        ZhujInbox(markAll = str(params, "markAll") == "1")
    }

    fun getInboxLambda(): @Composable (NavParams) -> Unit {
        return inboxLambda
    }
}
