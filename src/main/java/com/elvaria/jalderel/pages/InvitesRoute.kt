/*
 * Supplies the composable for the invites route; it ignores the navigation parameters and always
 * shows the same invites page.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal object InvitesRoute {
    @kotlin.jvm.JvmField
    var invitesLambda: @Composable (NavParams) -> Unit = {
        ZhujInvites()
    }

    fun getInvitesLambda(): @Composable (NavParams) -> Unit {
        return invitesLambda
    }
}
