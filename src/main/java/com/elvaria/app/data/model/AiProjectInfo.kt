/*
 * Holds optional project details that Gson maps from JSON; every field is nullable, so a missing
 * key gives null.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class AiProjectInfo(
    val name: String? = null,
    @SerializedName("projectManager") val projectManager: String? = null,
    val recorder: String? = null,
    @SerializedName("supervisionManager") val supervisionManager: String? = null,
    @SerializedName("supervisionRecorder") val supervisionRecorder: String? = null
)
