/*
 * The photo, the navigator and eleven state holders are kept for the handler's whole life. The
 * MutableState and MutableIntState objects are shared by reference, so any writes
 * startLogPhotoAnnotation makes to them reach the page that built this handler.
 */
package com.elvaria.jalderel.pages

import app.ai.LogPendingPhoto
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav
import app.model.LogPhotoRequest

/**
 * Click handler that hands one photo to startLogPhotoAnnotation along with the navigator and all pending-photo
 * state.
 */
private class StartMarkupAction(
    private val photo: LogPhotoRequest,
    private val nav: ZhujNav,
    private val photos: MutableState<List<LogPhotoRequest>>,
    private val pendingLocals: MutableState<List<LogPendingPhoto>>,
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
    /**
     * Every tap makes a fresh call with the same captured photo. Unlike the queue handler, there
     * is no locked check here, so the call is never skipped.
     */
    override fun invoke() {
        startLogPhotoAnnotation(
            photo,
            nav,
            photos,
            pendingLocals,
            error,
            pendingPath,
            pendingName,
            pendingMime,
            pendingAnnotated,
            pendingInsertAfter,
            pendingRotate,
            action,
            ticket,
        )
    }
}
