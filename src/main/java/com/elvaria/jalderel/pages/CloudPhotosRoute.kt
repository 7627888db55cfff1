/*
 * Opens ZhujPhotos for the projectId param, always passing false as its second argument.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal val cloudPhotosRoute: @Composable (NavParams) -> Unit = { params ->
    ZhujPhotos(str(params, "projectId"), false)
}
