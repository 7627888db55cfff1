/*
 * Holds a restore outcome: a restored count that defaults to zero, plus an optional list of
 * skipped entries.
 */
package com.elvaria.app.data.model

data class LogRestoreResult(
    val restored: Int = 0,
    val skipped: List<LogTrashSkip>? = null
)
