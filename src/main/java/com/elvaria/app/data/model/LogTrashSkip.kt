/*
 * Holds an entry id together with an optional reason, which defaults to null.
 */
package com.elvaria.app.data.model

data class LogTrashSkip(
    val id: String,
    val reason: String? = null,
)
