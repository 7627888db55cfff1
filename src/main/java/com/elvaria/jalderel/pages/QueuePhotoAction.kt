/*
 * Click handler that forwards one pending local photo's path, name, mime, annotation source,
 * insert position and rotation to queuePhoto, together with the page's shared state holders. The
 * locked value is copied at construction, so a handler built while unlocked keeps queuing even if
 * the page locks later.
 */
package com.elvaria.jalderel.pages

import app.ai.LogPendingPhoto
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.LogPhotoRequest

internal class QueuePhotoAction(
    private val locked: Boolean,
    private val photo: LogPendingPhoto,
    private val pendingLocals: MutableState<List<LogPendingPhoto>>,
    private val photos: MutableState<List<LogPhotoRequest>>,
    private val error: MutableState<String>,
    private val pendingPath: MutableState<String>,
    private val pendingName: MutableState<String>,
    private val pendingMime: MutableState<String>,
    private val pendingAnnotated: MutableState<String>,
    private val pendingInsertAfter: MutableState<String>,
    private val pendingRotate: MutableState<Boolean>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // When locked is set, the tap does nothing: no photo is queued and none of the state
        // holders change.
        if (locked) return
        val photo = photo
        // The photo's afterUrl is passed as insertAfter, while the other fields keep their own
        // names.
        queuePhoto(
            pendingLocals,
            photos,
            error,
            pendingPath,
            pendingName,
            pendingMime,
            pendingAnnotated,
            pendingInsertAfter,
            pendingRotate,
            action,
            ticket,
            path = photo.path,
            name = photo.name,
            mime = photo.mime,
            annotatedFrom = photo.annotatedFrom,
            insertAfter = photo.afterUrl,
            rotate = photo.rotate,
        )
    }
}
