package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * The account-area page contents the Java page classes bind, each area adding its own lines.
 * Cloud album (P9): lambda_27 the album of a project (ZhujCloudPhotosPage), lambda_28 its recycle bin
 * (ZhujCloudTrashPage), lambda_29 the camera gallery of all projects (ZhujCameraGalleryPage).
 */
internal object `ComposableSingletons$AccountPagesKt` {
    internal val lambda_27: @Composable (JSONObject) -> Unit = AccountPagesLambda20
    internal val lambda_28: @Composable (JSONObject) -> Unit = ComposableSingletonsAccountPagesKt21.cloudTrashLambda
    internal val lambda_29: @Composable (JSONObject) -> Unit = ComposableSingletonsAccountPagesKt22.photosLambda
}
