package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/** Route content that shows the agreement named by the `type` param. */
internal val agreementRoute: @Composable (NavParams) -> Unit = { params ->
    ZhujAgreement(params.str("type"))
}
