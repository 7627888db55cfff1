package app.subscription

import app.model.FileListRequest
import app.util.AppUtils
import body.UrlBuilder
import http.MediaTypes
import request.RequestBuilder
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class ApiRequestConfigurer(private val projectId: String?,
                           mode: Int,
                           private val trash: Boolean) : (RequestBuilder) -> Unit {
    private val mode: Int = mode

    override fun invoke(builder: RequestBuilder) {
        // Mode 0 sends the filters in a FileListRequest body; every other mode sends them as query
        // parameters.
        when (this.mode) {
            0 -> {
                builder.headers.append("Content-Type", MediaTypes.contentType.toString())
                // A blank projectId becomes null here, but the query branch skips only null, so a
                // blank id is still appended there.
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
                UrlBuilder.setBodyType(FileListRequest::class, kType, builder)
            }
            else -> {
                // trash is appended even when false.
                AppUtils.appendQueryParam(builder, "trash", trash)
                if (projectId != null) {
                    AppUtils.appendQueryParam(builder, "projectId", projectId)
                }
            }
        }
    }
}
