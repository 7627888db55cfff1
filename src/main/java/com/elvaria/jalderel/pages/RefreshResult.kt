/*
 * Makes the same getCameraPhotos("list") request as refreshAlbumBadge, also without zhujCall.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera

suspend fun refreshResult() = ZhujJalderelServices.camera().getCameraPhotos("list")
