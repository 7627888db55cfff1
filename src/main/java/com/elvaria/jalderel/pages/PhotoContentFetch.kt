/*
 * Returns the bytes from the photo-content call for the photo's id, or null when the response has
 * none.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi

/**
 * 获取照片/视频原始字节：始终请求「照片内容」接口（getPhotoContent），不读 url 字段。
 */
suspend fun fetchPhotoContent(
    repo: CameraPhotoApi,
    photo: CloudLibraryPhoto
): ByteArray? {
    val res = repo.getPhotoContent(photo.id)
    return res.bytes
}
