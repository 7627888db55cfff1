/*
 * Matches the content-type slot of LogPhotoItemContentType and returns null for every photo.
 */
package com.elvaria.jalderel.pages

import app.ai.LogPendingPhoto

object LogPhotoItemNoKey : (LogPendingPhoto) -> Any? {
    override fun invoke(item: LogPendingPhoto): Nothing? {
        return null
    }
}
