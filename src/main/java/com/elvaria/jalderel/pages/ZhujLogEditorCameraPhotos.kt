/*
 * Asks the camera service to fetch "list" and returns the result untyped.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera

internal suspend fun zhujLogEditorCameraPhotos(): Any = ZhujJalderelServices.camera().fetch("list")
