package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** The agreement page content ZhujAgreementPage binds: [agreementRoute], the document named by `type`. */
internal object `ComposableSingletons$AgreementPageKt` {
    internal val lambda_1: @Composable (JSONObject) -> Unit = agreementRoute
}
