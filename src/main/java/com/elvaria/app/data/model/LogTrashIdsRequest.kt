/*
 * Carries an optional id list and an optional all flag, both null by default.
 */
package com.elvaria.app.data.model

data class LogTrashIdsRequest(
    val ids: List<String>? = null,
    val all: Boolean? = null
)
