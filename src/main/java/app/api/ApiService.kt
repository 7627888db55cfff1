/*
 * Wraps an ApiClient with one method per endpoint under ai/v2, building query strings, JSON bodies
 * or multipart forms and returning the client's response. Each non-streaming call except
 * downloadFile ends in checkAuth, so a 401 becomes an ApiCallException while every other status is
 * handed back for the caller to inspect. Ids and query values pass through percentEncode before
 * they are spliced into paths. streamSession instead returns a cold Flow driven by
 * AgentStreamCoroutine, so its request starts only when the flow is collected.
 */
package app.api

import app.subscription.ApiClient
import app.subscription.RawResponse
import app.subscription.AgentStreamCoroutine
import app.subscription.TextResponse
import app.util.percentEncode
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.quote
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ApiService(private val apiClient: ApiClient) {
    /**
     * Only status 401 throws, carrying the response body and status; 403, 404 or 500 responses are
     * returned unchanged.
     */
    private fun TextResponse.checkAuth() {
        if (statusCode == 401) throw ApiCallException(body, statusCode, "Unauthorized")
    }

    suspend fun getStatus(): TextResponse = apiClient.fetchText("ai/v2/status").apply { checkAuth() }

    suspend fun getSuggestions(count: Int, exclude: List<String>): TextResponse {
        // Clamps the requested count, so 0 is sent as 1 and 50 as 12.
        val safeCount = count.coerceIn(1, 12)
        // Blank entries are dropped first, so a list holding only blanks omits the exclude
        // parameter entirely.
        val normalizedExclude = exclude.filter { it.isNotBlank() }
        val endpoint = if (normalizedExclude.isEmpty()) {
            "ai/v2/suggestions?count=$safeCount"
        } else {
            "ai/v2/suggestions?count=$safeCount&exclude=${normalizedExclude.joinToString(",").percentEncode()}"
        }
        return apiClient.fetchText(endpoint).apply { checkAuth() }
    }

    suspend fun getAllSuggestions(): TextResponse = apiClient.fetchText("ai/v2/suggestions/all").apply { checkAuth() }

    suspend fun listTemplates(scope: String?, projectId: String?, logType: String?): TextResponse {
        val query = buildList {
            if (!scope.isNullOrBlank()) add("scope=${scope.percentEncode()}")
            // projectId is sent only when scope is exactly "PROJECT"; any other scope, including
            // lowercase "project", drops it.
            if (scope == "PROJECT" && !projectId.isNullOrBlank()) add("projectId=${projectId.percentEncode()}")
            if (!logType.isNullOrBlank()) add("logType=${logType.percentEncode()}")
        }
        // With no parameters the path has no trailing "?"; otherwise they are joined in the fixed
        // order scope, projectId, logType.
        val suffix = if (query.isEmpty()) "" else "?" + query.joinToString("&")
        return apiClient.fetchText("ai/v2/user-templates$suffix").apply { checkAuth() }
    }

    /**
     * The empty block adds no body or headers to the request.
     */
    suspend fun deleteTemplate(id: String): TextResponse =
        apiClient.sendRequest(HttpMethod.Delete, "ai/v2/user-templates/${id.percentEncode()}") {}.apply { checkAuth() }

    suspend fun checkDuplicateTemplate(body: String): TextResponse =
        apiClient.sendRequest(HttpMethod.Post, "ai/v2/user-templates/check-duplicate") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.apply { checkAuth() }

    suspend fun createTemplate(body: String): TextResponse =
        apiClient.sendRequest(HttpMethod.Post, "ai/v2/user-templates") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.apply { checkAuth() }

    suspend fun extractTemplate(
        rawBytes: ByteArray,
        contentType: String,
        fileName: String,
        logType: String?,
        scope: String,
        projectId: String?,
    ): TextResponse = apiClient.sendRequest(
        HttpMethod.Post,
        "ai/v2/user-templates/extract",
    ) {
        setBody(
            MultiPartFormDataContent(
                formData {
                    // Null logType or projectId leaves that field out of the form, while scope is
                    // always sent.
                    logType?.let { append("logType", it) }
                    append("scope", scope)
                    projectId?.let { append("projectId", it) }
                    // The file is sent as the part named image, with the caller's content type and
                    // a quoted filename in its disposition header.
                    append("image", rawBytes, Headers.build {
                        append(HttpHeaders.ContentType, contentType)
                        append(HttpHeaders.ContentDisposition, "filename=${fileName.quote()}")
                    })
                },
            ),
        )
    }.apply { checkAuth() }

    suspend fun getDocument(fileId: String): TextResponse =
        apiClient.fetchText("ai/v2/documents/${fileId.percentEncode()}").apply { checkAuth() }

    suspend fun exportReviewedDocument(fileId: String, format: String): TextResponse {
        val body = buildJsonObject {
            put("confirmed", true)
            // Any format other than exactly "pdf", including "PDF", is exported as docx.
            put("format", if (format == "pdf") "pdf" else "docx")
        }.toString()
        return apiClient.sendRequest(
            HttpMethod.Post,
            "ai/v2/documents/${fileId.percentEncode()}/reviewed-export",
        ) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.apply { checkAuth() }
    }

    suspend fun stopSession(sessionId: String): TextResponse {
        val body = buildJsonObject { put("sessionId", sessionId) }.toString()
        return apiClient.sendRequest(HttpMethod.Post, "ai/v2/stop") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.apply { checkAuth() }
    }

    /**
     * No request is made here; each collection of the returned flow runs AgentStreamCoroutine
     * against ai/v2/chat with POST.
     */
    fun streamSession(sessionId: String) = flow(AgentStreamCoroutine(apiClient, sessionId, "ai/v2/chat", HttpMethod.Post))

    suspend fun updateSessionTitle(sessionId: String, title: String): TextResponse {
        val path = "ai/v2/sessions/${sessionId.percentEncode()}/title"
        val body = buildJsonObject { put("title", title) }.toString()
        return apiClient.sendRequest(HttpMethod.Patch, path) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.apply { checkAuth() }
    }

    suspend fun getSession(sessionId: String): TextResponse =
        apiClient.fetchText("ai/v2/sessions/${sessionId.percentEncode()}").apply { checkAuth() }

    suspend fun deleteSession(sessionId: String): TextResponse =
        apiClient.sendRequest(HttpMethod.Delete, "ai/v2/sessions/${sessionId.percentEncode()}") {}.apply { checkAuth() }

    suspend fun listSessions(): TextResponse = apiClient.fetchText("ai/v2/sessions").apply { checkAuth() }

    suspend fun getTemplate(id: String): TextResponse =
        apiClient.fetchText("ai/v2/user-templates/${id.percentEncode()}").apply { checkAuth() }

    suspend fun downloadFile(pathOrUrl: String): RawResponse {
        // Reduce a full URL or a path to a path relative to the API root
        val normalized = buildList {
            var value = pathOrUrl.trim()
            if (value.isEmpty()) return@buildList
            if (value.startsWith("http://") || value.startsWith("https://")) {
                // The first "/api/" anywhere in the URL marks the start of the API path.
                val start = value.indexOf("/api/")
                if (start >= 0) {
                    value = value.substring(start)
                } else {
                    val host = value.substringAfter("://", "").substringAfter("/", "")
                    if (host.isEmpty()) return@buildList
                    value = "/$host"
                }
            }
            // Exactly one leading prefix is removed, so "/api/x", "api/x" and "/x" all become "x".
            value = when {
                value.startsWith("/api/") -> value.removePrefix("/api/")
                value.startsWith("api/") -> value.removePrefix("api/")
                else -> value.removePrefix("/")
            }
            if (value.isNotBlank()) add(value)
        }.firstOrNull() ?: throw ApiCallException("", 0, "下载地址无效")
        return apiClient.fetchRaw(normalized) {}.apply {
            // fetchRaw responses carry errorBody rather than body, so a missing one is reported as
            // an empty string.
            if (statusCode == 401) throw ApiCallException(errorBody ?: "", statusCode, "Unauthorized")
        }
    }
}
