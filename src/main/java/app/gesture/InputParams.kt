/*
 * Holds entered text plus an optional imeAction and length, both null by default.
 */
package app.gesture

data class InputParams(val text: String, val imeAction: String? = null, val length: Int? = null)
