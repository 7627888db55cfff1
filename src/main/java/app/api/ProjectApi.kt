/*
 * Turns the suspending calls of ApiClient into project operations that either return a payload or
 * throw ApiCallException. Each public method forwards its arguments to one client call and passes
 * the resulting ApiEnvelope to one of three private checkers. requireValid is used where the
 * result is discarded, requireData where a payload must be present, and unwrap where a missing
 * payload is allowed. Every failure becomes an exception built by asError. The three logo uploads
 * read a logoUrl string out of the returned JSON.
 */
package app.api

import app.model.ProjectPersonalWatermarkUpsertRequest
import app.model.ProjectWatermarkConfig
import app.model.ProjectWatermarkCreateRequest
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Holds no state apart from the injected client, so the methods can be called in any order.
 */
class ProjectApi(private val apiClient: ApiClient) {
    suspend fun acceptCreatorTransfer(projectId: String) {
        // The envelope goes through requireValid, which also rejects a blank raw body, so an OK
        // status with an empty body still throws.
        requireValid(apiClient.acceptTransfer(projectId), "Failed to accept creator transfer")
    }
    suspend fun cancelCreatorTransfer(projectId: String) {
        requireValid(apiClient.cancelTransfer(projectId), "Failed to cancel creator transfer")
    }
    suspend fun cancelLeave(projectId: String) {
        requireValid(apiClient.cancelLeave(projectId), "Failed to cancel leave")
    }
    /**
     * A successful envelope whose data is null still throws, using the fallback text as the
     * message.
     */
    suspend fun createProject(payload: LinkedHashMap<String, Any?>) =
        requireData(apiClient.createProject(payload), "Failed to create project")
    /**
     * The enabled argument is sent as the isDefault field of the create request.
     */
    suspend fun createProjectWatermark(
        projectId: String,
        name: String,
        enabled: Boolean,
        config: ProjectWatermarkConfig
    ) =
        requireData(apiClient.loadWatermarks(projectId, ProjectWatermarkCreateRequest(name = name, isDefault = enabled, config = config)), "Failed to create project watermark")
    suspend fun deleteProject(projectId: String) {
        requireValid(apiClient.deleteProject(projectId), "Failed to delete project")
    }
    /**
     * Returns null instead of throwing when the envelope succeeds without data; failed statuses
     * still throw.
     */
    suspend fun getDefaultProjectWatermark(projectId: String) =
        unwrap(apiClient.loadWatermark(projectId), "Failed to get default project watermark")
    suspend fun getMembers(projectId: String) =
        requireData(apiClient.fetchMembers(projectId), "Failed to get members")
    suspend fun getOverviewStats(projectId: String) =
        requireData(apiClient.fetchOverviewStats(projectId), "Failed to get overview stats")
    /**
     * Like the default-watermark lookup, a missing payload comes back as null, so callers must
     * handle both null and exceptions.
     */
    suspend fun getPendingCreatorTransfer(projectId: String) =
        unwrap(apiClient.fetchPendingTransfer(projectId), "Failed to get pending creator transfer")
    suspend fun getPersonalProjectWatermark(projectId: String) =
        unwrap(apiClient.fetchWatermark(projectId), "Failed to get personal project watermark")
    suspend fun getProject(projectId: String) =
        requireData(apiClient.refreshSession(projectId), "Failed to get project")
    /**
     * list and get are plain aliases with identical failure behaviour.
     */
    suspend fun list() = getProjects()
    suspend fun get(projectId: String) = getProject(projectId)
    suspend fun getProjects() =
        requireData(apiClient.loadProjects(), "Failed to get projects")
    suspend fun inviteMember(projectId: String, email: String, role: String) {
        requireValid(apiClient.inviteMember(projectId, email, role), "Failed to invite member")
    }
    /**
     * Matches inviteMember but goes through a separate client call; both use the same fallback
     * text, so their errors cannot be told apart by message.
     */
    suspend fun addMember(projectId: String, email: String, role: String) {
        requireValid(apiClient.inviteMember2(projectId, email, role), "Failed to invite member")
    }
    suspend fun leaveProject(projectId: String, email: String, role: String) {
        requireValid(apiClient.leaveProject(projectId, email, role), "Failed to leave project")
    }
    suspend fun rejectCreatorTransfer(projectId: String) {
        requireValid(apiClient.rejectCreatorTransfer(projectId), "Failed to reject creator transfer")
    }
    /**
     * Nothing is returned; success is judged only by status, success flag and a non-blank body.
     */
    suspend fun removeMember(projectId: String, memberId: String) {
        requireValid(apiClient.fetchMemberState(projectId, memberId), "Failed to remove member")
    }
    suspend fun requestCreatorTransfer(projectId: String, targetMemberId: String) {
        requireValid(apiClient.requestCreatorTransfer(projectId, targetMemberId), "Failed to request creator transfer")
    }
    suspend fun updateMemberRole(projectId: String, memberId: String, role: String) {
        requireValid(apiClient.fetchMemberRole(projectId, memberId, role), "Failed to update member role")
    }
    suspend fun updateProject(projectId: String, payload: LinkedHashMap<String, Any?>) =
        requireData(apiClient.fetchProjectState(projectId, payload), "Failed to update project")
    suspend fun updateProjectWatermark(
        projectId: String,
        watermarkId: String,
        enabled: Boolean,
        config: ProjectWatermarkConfig
    ) =
        requireData(
            apiClient.updateWatermark(
                projectId = projectId,
                watermarkId = watermarkId,
                config = config,
                enabled = enabled
            ),
            "Failed to update project watermark"
        )
    /**
     * For data {"logoUrl":"a.png"} this returns "a.png"; if the data is not an object, or the key
     * is missing or not a primitive, the result is an empty string rather than an exception.
     */
    suspend fun uploadPersonalWatermarkLogo(
        projectId: String,
        logoField: String,
        fileName: String,
        bytes: ByteArray
    ): String =
        ((requireData(
            apiClient.uploadLogo(projectId, logoField, fileName, bytes),
            "Failed to upload personal watermark logo"
        ) as? JsonObject)?.get("logoUrl") as? JsonPrimitive)?.content.orEmpty()
    /**
     * This is the only upload that passes a MIME type to the client.
     */
    suspend fun uploadWatermarkLogo(
        projectId: String,
        watermarkId: String,
        logoField: String,
        fileName: String,
        mimeType: String,
        bytes: ByteArray
    ): String =
        ((requireData(
            apiClient.fetchWatermarkLogo(
                projectId = projectId,
                watermarkId = watermarkId,
                logoField = logoField,
                fileName = fileName,
                mimeType = mimeType,
                bytes = bytes
            ),
            "Failed to upload watermark logo"
        ) as? JsonObject)?.get("logoUrl") as? JsonPrimitive)?.content.orEmpty()
    suspend fun uploadProjectLogo(
        projectId: String,
        logoField: String,
        fileName: String,
        bytes: ByteArray
    ): String =
        ((requireData(
            apiClient.loadLogo(projectId, logoField, fileName, bytes),
            "Failed to upload project logo"
        ) as? JsonObject)?.get("logoUrl") as? JsonPrimitive)?.content.orEmpty()
    /**
     * The request carries only name and config, with no enabled or default flag.
     */
    suspend fun savePersonalProjectWatermark(
        projectId: String,
        name: String,
        config: ProjectWatermarkConfig
    ) =
        requireData(
            apiClient.savePersonalWatermark(projectId, ProjectPersonalWatermarkUpsertRequest(name = name, config = config)),
            "Failed to save personal project watermark"
        )
    // Checks only the status; the returned data may be null.
    private fun <T> unwrap(envelope: ApiEnvelope<T>, fallback: String): T? {
        // The status is checked before the data, so a failed response reports its own error rather
        // than a missing payload.
        if (!envelope.isHttpOk || !envelope.isSuccess) throw envelope.asError(fallback)
        return envelope.data
    }
    private fun <T> requireData(envelope: ApiEnvelope<T>, fallback: String): T {
        if (!envelope.isHttpOk || !envelope.isSuccess) throw envelope.asError(fallback)
        // A null payload after a successful status is treated as a failure with the same message
        // rules.
        return envelope.data ?: throw envelope.asError(fallback)
    }
    private fun requireValid(envelope: ApiEnvelope<*>, fallback: String) {
        // Unlike the other checkers, an empty or whitespace body counts as failure even when the
        // status and flag are good.
        if (!envelope.isHttpOk || envelope.rawBody.isBlank() || !envelope.isSuccess)
            throw envelope.asError(fallback)
    }
    /**
     * Picks the message in order: a non-blank message, then a non-blank error, then the fallback.
     * For example, message "  " with error "Quota exceeded" gives "Quota exceeded", and both null
     * give the fallback. The raw body and status code are kept on the exception.
     */
    private fun ApiEnvelope<*>.asError(fallback: String) =
        ApiCallException(
            rawBody = rawBody,
            httpCode = statusCode,
            message = message?.takeIf { it.isNotBlank() } ?: error?.takeIf { it.isNotBlank() } ?: fallback
        )
}
