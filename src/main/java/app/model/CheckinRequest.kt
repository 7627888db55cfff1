/*
 * Serializable check-in body; the one-argument constructor sets date and leaves remark null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class CheckinRequest(
    val date: String? = null,
    val remark: String? = null
) {
    constructor(date: String) : this(date, null)
}
