package app.model

import kotlinx.serialization.Serializable

/** `{ count, skipped? }` — both values are optional. */
@Serializable
data class CountResponse(val count: Int? = null, val skipped: Int? = null)
