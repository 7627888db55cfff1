/*
 * Collects form fields as FormPart entries in call order, kept in the public mutable parts list.
 */
package form

import http.ContentHeaders
import http.HeaderList

class FormBuilder {
    val parts = ArrayList<FormPart>()

    fun addText(key: String, value: String) {
        // Text fields get the shared empty header list, while byte fields carry caller-supplied
        // headers.
        parts += FormPart(
            key = key,
            value = value,
            headers = ContentHeaders.empty,
        )
    }

    fun addBytes(key: String, value: ByteArray, headers: HeaderList) {
        parts += FormPart(
            key = key,
            value = value,
            headers = headers,
        )
    }
}
