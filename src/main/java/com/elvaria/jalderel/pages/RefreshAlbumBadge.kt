/*
 * Requests camera photos with "list" and returns the reply directly, without zhujCall.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera

suspend fun refreshAlbumBadge() = ZhujJalderelServices.camera().getCameraPhotos("list")
