/*
 * Uploads marked-up JPEG bytes as markup.jpg to the photo's project, with the fields sent as a
 * JSON object string.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Null or blank values are dropped and insertion order is kept, so {a=x, b=" "} becomes {"a":"x"}.
 */
private suspend fun uploadMarkup(
    repo: CameraPhotoApi,
    bs: ByteArray,
    item: CloudLibraryPhoto,
    fields: LinkedHashMap<String, String?>,
) = repo.uploadPhoto(
    "markup.jpg",
    item.projectId,
    kotlin.collections.LinkedHashMap<String, JsonElement>()
        .also { dst ->
            fields.forEach { (k, v) ->
                if (!v.isNullOrBlank()) dst[k] = JsonPrimitive(v)
            }
        }.let { JsonObject(it) }.toString(),
    "image/jpeg",
    bs,
)
