/*
 * Fetches camera photos, always passing the fixed "list" argument.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera

suspend fun getCameraPhotoListAction() =
    ZhujJalderelServices.camera().getCameraPhotos("list")
