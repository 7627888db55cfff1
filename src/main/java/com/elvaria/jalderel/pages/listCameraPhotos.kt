package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

suspend fun listCameraPhotos(projectId: String = ""): List<CloudPick> {
    val camApi = ZhujJalderelServices.camera()
    // A blank project id lists every project's photos; no filtering happens here.
    return (camApi.getCameraPhotos(projectId) as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(::cloudPhotoOf) }
        .map { CloudPick(it.id, it.url, it.timestamp.noticeWhen(), it.ownerId, false) }
}
