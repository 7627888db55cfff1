package app.subscription

import app.watermark2.ReflectionUtils
import form.FormBuilder
import form.MultiPartFormContent
import http.HeadersBuilder
import request.RequestBuilder

// Modes 0, 3 and 5-7 add the file part to a form; the other modes post a
// multipart body whose part is built by the mode passed to postFile.
class FormFileBuilder(val data: ByteArray,
                      val contentType: String,
                      val filename: String,
                      val mode: Int) : Function1<Any?, Unit> {
    /**
     * The receiver type depends on the mode: modes 0, 3 and 5 to 7 need a FormBuilder, all others
     * a RequestBuilder, and the wrong one throws ClassCastException.
     */
    override fun invoke(receiver: Any?) {
        when (this.mode) {
            0, 3 ->
                this.addFormFile(receiver as FormBuilder, "file")
            1 ->
                this.postFile(receiver as RequestBuilder, 0)
            2 ->
                this.postFile(receiver as RequestBuilder, 3)
            4 ->
                this.postFile(receiver as RequestBuilder, 6)
            8 ->
                this.postFile(receiver as RequestBuilder, 7)
            5, 6, 7 ->
                this.addFormFile(receiver as FormBuilder, "logo")
            else ->
                this.postFile(receiver as RequestBuilder, 5)
        }
    }

    private fun addFormFile(form: FormBuilder, partName: String) {
        val headers = HeadersBuilder(0)
        headers.append("Content-Type", this.contentType)
        headers.append("Content-Disposition", "filename=${this.filename}")
        form.addBytes(partName, this.data, headers.build())
    }

    /**
     * The nested builder's mode picks the part name: 0 and 3 give "file", 5 to 7 give "logo", so
     * modes 1 and 2 post "file" and the rest post "logo".
     */
    private fun postFile(request: RequestBuilder, partMode: Int) {
        request.body = MultiPartFormContent(
                ReflectionUtils.formData(FormFileBuilder(this.data, this.contentType, this.filename, partMode)))
        request.needsAuth(
                null)
    }
}
