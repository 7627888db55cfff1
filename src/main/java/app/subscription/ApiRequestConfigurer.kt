/*
 * Prepares a Ktor request for a file list from one projectId and trash flag. Mode 0 sends a JSON
 * FileListRequest body, and any other mode sends the same values as query parameters instead.
 */
package app.subscription

import app.model.FileListRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@OptIn(InternalAPI::class)
class ApiRequestConfigurer(private val projectId: String?,
                           mode: Int,
                           private val trash: Boolean) : (HttpRequestBuilder) -> Unit {
    private val mode: Int = mode

    override fun invoke(builder: HttpRequestBuilder) {
        // Only mode 0 is special: every other value, including negative ones, falls to the
        // query-parameter branch.
        when (this.mode) {
            0 -> {
                builder.headers.append("Content-Type", ContentType.Application.Json.toString())
                // A blank projectId becomes null here; the query branch likewise skips a blank
                // id.
                builder.body = FileListRequest(
                    null,
                    trash,
                    projectId.takeIf { !it.isNullOrBlank() }
                )
                // Record the body's type; the type is left out when reflection cannot build it.
                val kType: KType? = try {
                    typeOf<FileListRequest>()
                } catch (e: Throwable) {
                    null
                }
                builder.bodyType = TypeInfo(FileListRequest::class, kType)
            }
            else -> {
                // The trash flag is always sent, so the server sees "trash=false" rather than an
                // absent parameter.
                builder.parameter("trash", trash)
                if (!projectId.isNullOrBlank()) {
                    builder.parameter("projectId", projectId)
                }
            }
        }
    }
}
