/*
 * Supplies the composable for the messages route; it ignores the navigation parameters and always
 * shows the same messages page.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal object MessagesRoute {
    @kotlin.jvm.JvmField
    var messagesLambda: @Composable (NavParams) -> Unit = {
        ZhujMessages()
    }

    fun getMessagesLambda(): @Composable (NavParams) -> Unit {
        return messagesLambda
    }
}
