/*
 * Immutable value record of one queued entry: path, project, attempt count, notBefore and last
 * error.
 */
package com.elvaria.jalderel.pages

data class QueueShot(
    val path: String,
    val projectId: String,
    val attempts: Int,
    val notBefore: Long,
    val lastError: String,
)
