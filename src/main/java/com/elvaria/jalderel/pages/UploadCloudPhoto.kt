package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

// Uploads the local photo file as a JPEG.
internal suspend fun uploadCloudPhoto(photoPath: String) =
    ZhujJalderelServices.ai().uploadFile(readLocalFile(photoPath), "cloud.jpg", "image/jpeg")
