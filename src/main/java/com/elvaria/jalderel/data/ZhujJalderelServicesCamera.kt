package com.elvaria.jalderel.data

import app.api.CameraPhotoApi
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * The cloud album's photos of every project, newest first as the server lists them; the camera
 * page counts them for its album badge and looks the last upload up among them. A reply that is
 * not a list counts as empty.
 */
suspend fun listWatermarkPhotos(): List<JsonElement> =
    (ZhujJalderelServices.camera().getCameraPhotos("") as? JsonArray).orEmpty()

/** The cloud album's account as the server states it: plan "free" or "premium". */
data class CameraAccount(val plan: String?, val active: Boolean)

/** The signed-in user's cloud album account (GET camera/account); the viewer brands downloads of a free plan. */
suspend fun CameraPhotoApi.accountProfile(): CameraAccount {
    val env = ZhujJalderelServices.requireApi().call(HttpMethod.Get, "camera/account", JsonObject.serializer())
    if (!env.isHttpOk || !env.isSuccess) throw IllegalStateException("Failed to get camera account")
    val data = env.data
    return CameraAccount((data?.get("plan") as? JsonPrimitive)?.contentOrNull, (data?.get("active") as? JsonPrimitive)?.booleanOrNull == true)
}

/**
 * Saves a marked-up copy of photo [photoId] as a new photo of its project: [meta] carries the original's
 * watermark record, and the copy names the original it came from (annotatedFrom).
 */
suspend fun CameraPhotoApi.saveMarkup(photoId: String, bytes: ByteArray, meta: Map<String, Any?>): String {
    val record = JsonObject(meta.mapValues { (_, v) -> JsonPrimitive(v?.toString()) } + ("annotatedFrom" to JsonPrimitive(photoId)))
    return uploadPhoto("markup_$photoId.jpg", meta["projectId"]?.toString(), record.toString(), "image/jpeg", bytes)
}
