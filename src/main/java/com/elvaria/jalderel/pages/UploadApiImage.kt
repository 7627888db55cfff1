/*
 * Reads a local photo file and uploads its bytes through the AI service as cloud.jpg, image/jpeg.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

internal suspend fun uploadApiImage(photoPath: String) =
    ZhujJalderelServices.ai().uploadFile(readLocalFile(photoPath), "cloud.jpg", "image/jpeg")
