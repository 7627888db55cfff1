/*
 * One form field, whose value is typed Any so it can hold text or bytes.
 */
package form

import http.HeaderList

data class FormPart(val key: String, val value: Any, val headers: HeaderList)
