/*
 * Describes a project as Gson reads it from JSON: id, name and projectType are required strings,
 * and the unit, staff, logo, role and permission fields are optional and default to null.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class Project(
    val id: String,
    val name: String,
    @SerializedName("projectType") val projectType: String,
    val location: String? = null,
    @SerializedName("constructionUnit") val constructionUnit: String? = null,
    @SerializedName("contractorUnit") val contractorUnit: String? = null,
    @SerializedName("projectManager") val projectManager: String? = null,
    val recorder: String? = null,
    val overview: String? = null,
    @SerializedName("designUnit") val designUnit: String? = null,
    @SerializedName("surveyUnit") val surveyUnit: String? = null,
    @SerializedName("auditUnit") val auditUnit: String? = null,
    @SerializedName("auditUnitType") val auditUnitType: String? = null,
    @SerializedName("supervisionUnit") val supervisionUnit: String? = null,
    @SerializedName("supervisionManager") val supervisionManager: String? = null,
    @SerializedName("supervisionRecorder") val supervisionRecorder: String? = null,
    @SerializedName("otherUnit") val otherUnit: String? = null,
    @SerializedName("otherUnitDept") val otherUnitDept: String? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    val role: String? = null,
    @SerializedName("canEdit") val canEdit: Boolean? = null,
    @SerializedName("canDelete") val canDelete: Boolean? = null
)
