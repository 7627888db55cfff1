/*
 * Downloads the content of one camera photo by its id through the camera API and returns the raw
 * bytes, which may be null.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera

suspend fun fetchCameraPhotoBytes(photo: CloudPick): ByteArray? {
    val camApi = ZhujJalderelServices.camera()
    val resp = camApi.getPhotoContent(photo.id)
    return resp.bytes
}
