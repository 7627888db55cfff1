/*
 * Route entry that opens the order editor with the projectId and orderId taken from the navigation
 * parameters.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

@Composable
fun JalderelOrderEdit_Tree(params: NavParams) {
    // The third argument is always the literal true for every navigation through this route.
    ZhujOrderEditor(
        str(params, "projectId"),
        str(params, "orderId"),
        true,
    )
}
