/*
 * Uploads one picked local image to a project's log storage, recompressing it first.
 */
package com.elvaria.jalderel.pages

import app.model.LogPhotoRequest
import com.elvaria.jalderel.bridge.PickedLocalFile
import com.elvaria.jalderel.bridge.compressJpegBytes
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

suspend fun uploadPhoto(item: PickedLocalFile, projectId: String): LogPhotoRequest {
  val raw = readLocalFile(item.path)
  // Long side capped at 2048 (as the markup export), EXIF turned upright.
  val bytes = compressJpegBytes(raw, 2048, 85, true)
  // If compressJpegBytes returns the same array instance, the image is treated as unchanged and
  // the original name and mime are kept. A blank name then becomes photo.jpg.
  val filename =
    if (bytes !== raw) jpegUploadName(item.name)
    else if (item.name.isBlank()) "photo.jpg" else item.name
  return ZhujJalderelServices.logs().uploadImage(
    projectId = projectId,
    fileName = filename,
    mimeType = if (bytes !== raw) "image/jpeg" else item.mime.ifBlank { "image/jpeg" },
    content = bytes,
  )
}
