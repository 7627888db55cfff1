/*
 * Validates team, member, pool and invite arguments, calls the matching ApiClient endpoint, and
 * turns the returned ApiEnvelope into a domain value or an HttpErrorException. Methods that take
 * an ID check it with isValidHttpPathId first, so bad input fails with IllegalArgumentException
 * before any request is made. Calls that return nothing end in requireSuccess, while those
 * returning data go through requireData. Both build their exception with buildServerException,
 * which picks the envelope's message or error text and reads a remainingDays field from the raw
 * body.
 */
package app.api

import app.model.AssignSeatResult
import app.model.MyTeamsPayload
import app.model.PendingTeamInvitationsPayload
import app.model.MyTeamItem
import app.model.PendingTeamInvitation
import app.model.TeamDetail
import app.model.TeamSeatPool
import app.model.TeamSeatPoolsPayload
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 团队与席位池：组合多个 HTTP 调用并解析失败响应。
 */
class TeamService internal constructor(private val apiClient: ApiClient) {

    /**
     * Here T is inferred as JsonElement, so the envelope data is decoded a second time, with the
     * lenient local Json, into AssignSeatResult.
     */
    suspend fun assignSeats(poolId: String, memberId: String): AssignSeatResult {
        require(poolId.isValidHttpPathId()) { "席位池标识无效" }
        require(memberId.isValidHttpPathId()) { "成员标识无效" }
        val res = apiClient.assignSeats(poolId, memberId)
        return json.decodeFromJsonElement(AssignSeatResult.serializer(), res.requireData("分配失败"))
    }

    suspend fun moveMember(fromTeamId: String, memberId: String, toTeamId: String) {
        require(fromTeamId.isValidHttpPathId()) { "团队标识无效" }
        require(memberId.isValidHttpPathId()) { "成员标识无效" }
        require(toTeamId.isValidHttpPathId()) { "目标团队标识无效" }
        val res = apiClient.moveMember(fromTeamId, memberId, toTeamId)
        res.requireSuccess("移动失败")
    }

    suspend fun inviteMember(teamId: String, phone: String) {
        require(teamId.isValidHttpPathId()) { "团队标识无效" }
        val p = phone.trim()
        // Accepts only a leading 1 followed by exactly ten digits after trimming, and the trimmed
        // value is what gets sent.
        require(Regex("^1\\d{10}$").matches(p)) { "请输入正确的 11 位手机号" }
        val res = apiClient.inviteMember(teamId, p)
        res.requireSuccess("邀请失败")
    }

    suspend fun createTeam(teamName: String): String {
        val n = teamName.trim()
        require(n.isNotEmpty()) { "请输入团队名称" }
        // The length is counted in UTF-16 characters of the trimmed name, so surrounding
        // whitespace never counts toward the limit of 30.
        require(n.length <= 30) { "团队名称最多 30 个字符" }
        val res = apiClient.createTeam(n)
        // Expects data to be a JSON object with an id primitive. A non-object or a missing id
        // throws from jsonObject or getValue rather than as an HttpErrorException.
        return res.requireData<kotlinx.serialization.json.JsonElement>("创建失败").jsonObject.getValue("id").jsonPrimitive.content
    }

    suspend fun disbandTeam(teamId: String, successorId: String?) {
        require(teamId.isValidHttpPathId()) { "团队标识无效" }
        // A blank successor is sent as null, the same as passing none.
        val succ = successorId?.takeIf { it.isNotBlank() }
        val res = apiClient.disbandTeam(teamId, succ)
        res.requireSuccess("解散失败")
    }

    suspend fun queryTeamDetail(teamId: String): TeamDetail {
        require(teamId.isValidHttpPathId()) { "团队标识无效" }
        val res = apiClient.queryTeamDetail(teamId)
        return res.requireData("查询团队详情失败")
    }

    suspend fun queryTeam(): List<MyTeamItem> {
        val res = apiClient.queryTeam()
        return res.requireData<MyTeamsPayload>("查询团队失败").teams
    }

    suspend fun queryInvites(): List<PendingTeamInvitation> {
        val res = apiClient.queryInvites()
        return res.requireData<PendingTeamInvitationsPayload>("查询邀请失败").invitations
    }

    suspend fun queryPoolInfo(): List<TeamSeatPool> {
        val res = apiClient.queryPoolInfo()
        return res.requireData<TeamSeatPoolsPayload>("查询席位池失败").pools
    }

    suspend fun leaveTeam(teamId: String) {
        require(teamId.isValidHttpPathId()) { "团队标识无效" }
        val res = apiClient.leaveTeam(teamId)
        res.requireSuccess("退出失败")
    }

    suspend fun removeMember(teamId: String, memberId: String) {
        require(teamId.isValidHttpPathId()) { "团队标识无效" }
        require(memberId.isValidHttpPathId()) { "成员标识无效" }
        val res = apiClient.removeMember(teamId, memberId)
        res.requireSuccess("移除失败")
    }

    suspend fun operateInvite(inviteId: String, accept: Boolean) {
        require(inviteId.isValidHttpPathId()) { "邀请标识无效" }
        val res = apiClient.operateInvite(inviteId, accept)
        res.requireSuccess("操作失败")
    }

    suspend fun recycleSeat(poolId: String, memberId: String) {
        require(poolId.isValidHttpPathId()) { "席位池标识无效" }
        require(memberId.isValidHttpPathId()) { "成员标识无效" }
        val res = apiClient.recycleSeat(poolId, memberId)
        res.requireSuccess("回收失败")
    }

    private companion object {
        /**
         * Tolerates unknown keys and loosely formatted JSON, both when decoding seat results and
         * when reading remainingDays out of error bodies.
         */
        val json = Json { ignoreUnknownKeys = true; isLenient = true }

        /** 2xx 但 rawBody 为空或 [ApiEnvelope.value] 缺失时按数据格式错误处理。 */
        fun ApiEnvelope<*>.requireSuccess(fallbackMessage: String) {
            // This check runs before isSuccess, so an empty or value-less 2xx reports the fixed
            // format-error message instead of the caller's fallback.
            if (isHttpOk && (rawBody.isBlank() || value == null)) {
                throw buildServerException(fallbackMessage = "团队数据格式错误")
            }
            if (!isSuccess) {
                throw buildServerException(fallbackMessage = fallbackMessage)
            }
        }

        fun <T> ApiEnvelope<*>.requireData(fallbackMessage: String): T {
            // Unlike requireSuccess, a 2xx envelope with no value is not rejected here; only the
            // failure flags and a null data are.
            if (!isHttpOk || !isSuccess) {
                throw buildServerException(fallbackMessage = fallbackMessage)
            }
            // T is erased at runtime, so this cast only rejects null. A payload of the wrong type
            // fails later, where the caller reads it.
            @Suppress("UNCHECKED_CAST")
            return (data as? T) ?: throw buildServerException(fallbackMessage)
        }

        /**
         * Allows only ASCII letters, digits, '-' and '_', so "team_01" passes while "a/b", "a b"
         * or "" fail.
         */
        fun String.isValidHttpPathId(): Boolean =
            isNotBlank() && all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it == '-' || it == '_' }

        fun ApiEnvelope<*>.buildServerException(fallbackMessage: String): HttpErrorException {
            val code = statusCode
            val raw = rawBody
            // Takes the first non-blank value among the envelope's message, then error, then the
            // caller's fallback.
            val msg = message.takeIf { !it.isNullOrBlank() }
                ?: error.takeIf { !it.isNullOrBlank() }
                ?: fallbackMessage
            // Any parse failure, including a blank or non-object body, yields null so the original
            // error still gets thrown. A body such as {"remainingDays":5} gives 5, which is passed
            // on as serverCode.
            val remaining = try {
                json.parseToJsonElement(raw).jsonObject["remainingDays"]?.jsonPrimitive?.intOrNull
            } catch (_: Throwable) {
                null
            }
            return HttpErrorException(
                statusCode = code,
                serverCode = remaining,
                message = msg,
                rawBody = raw,
            )
        }
    }
}
