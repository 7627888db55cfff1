/*
 * Compresses the given image bytes and uploads them as a JPEG to a project through the log API.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.compressJpegBytes
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

suspend fun uploadCloudPhoto(bytes: ByteArray, photo: CloudPick, projectId: String): ImageUploadResponse {
    val logApi = logs(ZhujJalderelServices)
    val compressed = compressJpegBytes(bytes)
    // The file name comes from the photo id, so id 42 uploads as cloud_42.jpg.
    return logApi.uploadImage("cloud_${photo.id}.jpg", projectId, "image/jpeg", compressed)
}
