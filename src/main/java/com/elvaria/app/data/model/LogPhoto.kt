/*
 * Describes one log photo: a required URL, plus optional filename and annotatedFrom values.
 */
package com.elvaria.app.data.model

data class LogPhoto(
    val url: String,
    val filename: String? = null,
    val annotatedFrom: String? = null,
)
