/*
 * Turns a per-photo content-type function into an index-based one by looking up the photo in
 * items, which throws if the index is out of range.
 */
package com.elvaria.jalderel.pages

import app.ai.LogPendingPhoto

class LogPhotoItemContentType(
    private val contentType: (LogPendingPhoto) -> Any?,
    private val items: List<LogPendingPhoto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(this.items.get(index))
    }
}
