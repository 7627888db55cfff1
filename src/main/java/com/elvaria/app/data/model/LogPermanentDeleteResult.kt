/*
 * Holds the outcome of a permanent delete: a deleted count, plus optional skipped entries.
 */
package com.elvaria.app.data.model

data class LogPermanentDeleteResult(
    val deleted: Int = 0,
    val skipped: List<LogTrashSkip>? = null,
)
