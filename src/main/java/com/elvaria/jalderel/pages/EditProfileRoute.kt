/*
 * Ignores its navigation params and always shows ZhujEditProfile with no arguments.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal val editProfileRoute: @Composable (NavParams) -> Unit = {
    ZhujEditProfile()
}
