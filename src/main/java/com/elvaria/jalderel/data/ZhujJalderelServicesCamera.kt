package com.elvaria.jalderel.data

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

/**
 * The cloud album's photos of every project, newest first as the server lists them; the camera
 * page counts them for its album badge and looks the last upload up among them. A reply that is
 * not a list counts as empty.
 */
suspend fun listWatermarkPhotos(): List<JsonElement> =
    (ZhujJalderelServices.camera().getCameraPhotos("") as? JsonArray).orEmpty()
