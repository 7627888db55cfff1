/*
 * Attaches one file's bytes, content type and name to a Ktor multipart request. When invoked on an
 * HttpRequestBuilder, postFile sets a multipart body and builds a second FormFileBuilder with a
 * mapped mode. That second builder, invoked on the FormBuilder, appends the actual part.
 */
package app.subscription

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.http.HeadersBuilder
import io.ktor.http.quote

// Modes 0, 3 and 5-7 add the file part to a form; the other modes post a
// multipart body whose part is built by the mode passed to postFile.
class FormFileBuilder(val data: ByteArray,
                      val contentType: String,
                      val filename: String,
                      val mode: Int) : Function1<Any?, Unit> {
    /**
     * The receiver's type must match the mode, or the cast throws ClassCastException.
     */
    override fun invoke(receiver: Any?) {
        when (this.mode) {
            0, 3 ->
                this.addFormFile(receiver as FormBuilder, "file")
            1 ->
                this.postFile(receiver as HttpRequestBuilder, 0)
            2 ->
                this.postFile(receiver as HttpRequestBuilder, 3)
            4 ->
                this.postFile(receiver as HttpRequestBuilder, 6)
            8 ->
                this.postFile(receiver as HttpRequestBuilder, 7)
            5, 6, 7 ->
                this.addFormFile(receiver as FormBuilder, "logo")
            else ->
                this.postFile(receiver as HttpRequestBuilder, 5)
        }
    }

    private fun addFormFile(form: FormBuilder, partName: String) {
        val headers = HeadersBuilder(0)
        headers.append("Content-Type", this.contentType)
        // quote() wraps the filename in double quotes, so names with spaces stay one parameter.
        headers.append("Content-Disposition", "filename=${this.filename.quote()}")
        form.append(partName, this.data, headers.build())
    }

    /**
     * partMode picks the part name: mode 1 maps to 0 and mode 2 to 3, giving "file"; modes 4, 8
     * and any unlisted value map to 6, 7 and 5, giving "logo".
     */
    private fun postFile(request: HttpRequestBuilder, partMode: Int) {
        request.setBody(MultiPartFormDataContent(
                formData(FormFileBuilder(this.data, this.contentType, this.filename, partMode))))
    }
}
