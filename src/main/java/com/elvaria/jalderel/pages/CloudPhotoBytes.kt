/*
 * Fetches a cloud photo's raw bytes from the camera service by its photo id.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera

internal suspend fun fetchCloudPhotoBytes(photo: CloudLibraryPhoto): ByteArray? =
        ZhujJalderelServices.camera().getPhotoContent(photo.id).bytes
