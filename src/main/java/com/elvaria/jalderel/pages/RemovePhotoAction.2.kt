/*
 * Click handler that drops every photo whose URL equals this photo's URL, then stores the filtered
 * list through setPhotos.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.LogPhotoRequest

private class RemovePhotoAction(
    private val photos: MutableState<List<LogPhotoRequest>>,
    private val photo: LogPhotoRequest,
) : () -> Unit {
    override fun invoke() {
        val photo = photo
        setPhotos(photos, photosValue(photos).filterNot { it.url == photo.url })
    }
}
