/*
 * Holds optional ids, an all flag and a project id, each defaulting to null.
 */
package com.elvaria.app.data.model

data class PermanentDeleteRequest(
    val ids: List<String>? = null,
    val all: Boolean? = null,
    val projectId: String? = null
)
