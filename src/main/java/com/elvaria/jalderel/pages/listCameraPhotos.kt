package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera

suspend fun listCameraPhotos(): List<CloudPick> {
    val camApi = camera(ZhujJalderelServices)
    // The fixed "list" argument is passed unchanged, and no filtering happens here.
    return camApi.getCameraPhotos("list")
}
