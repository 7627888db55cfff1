/*
 * Holds a status code, optional body bytes, headers and error text; any status from 200 to 299
 * counts as successful.
 */
package app.subscription

data class RawResponse(
    val statusCode:  Int,
    val bytes:       ByteArray?,
    val headers:     LinkedHashMap<String, String>,
    val errorBody:   String?,
) {
    val isSuccessful: Boolean get() = statusCode in 200..299
}
