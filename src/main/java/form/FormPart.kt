package form

import http.MultipartDefaults

/**
 * FormBuilder stores either a String or a ByteArray in value.
 */
data class FormPart(val key: String, val value: Any, val headers: MultipartDefaults)
