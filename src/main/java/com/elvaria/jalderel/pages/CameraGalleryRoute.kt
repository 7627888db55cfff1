/*
 * Supplies the composable for the photos page, which always opens with an empty first argument and
 * false, whatever navigation parameters arrive.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal object CameraGalleryRoute {
    @kotlin.jvm.JvmField
    var photosLambda: @Composable (NavParams) -> Unit = {
        ZhujPhotos("", false)
    }

    fun getPhotosLambda(): @Composable (NavParams) -> Unit {
        return photosLambda
    }
}
