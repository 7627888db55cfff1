/*
 * Turns a per-photo key function into an index-based one over items, so a lazy list can key each
 * row by its photo.
 */
package com.elvaria.jalderel.pages

import app.ai.LogPendingPhoto

class LogPhotoItemKey(
    private val key: (LogPendingPhoto) -> Any,
    private val items: List<LogPendingPhoto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return this.key.invoke(this.items.get(index))
    }
}
