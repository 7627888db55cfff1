/*
 * Serializable photo record with a required url and an optional filename and annotatedFrom, both
 * defaulting to null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogPhoto(
  val url: String,
  val filename: String? = null,
  val annotatedFrom: String? = null
)
