/*
 * Ignores its navigation params and always shows ZhujReminder with no arguments.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal val reminderRoute: @Composable (NavParams) -> Unit = {
    ZhujReminder()
}
