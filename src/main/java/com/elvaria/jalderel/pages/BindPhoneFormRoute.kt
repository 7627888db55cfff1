package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/** Route content for the bind-phone form, with all defaults. */
internal val bindPhoneFormRoute: @Composable (NavParams) -> Unit = {
    ZhujBindPhoneForm()
}
