/*
 * Describes one saved export by name, month, format, path and MIME type; savedAt can be omitted
 * when constructing it.
 */
package com.elvaria.jalderel.pages

internal data class SavedExport(
    val name: String,
    val month: String,
    val format: String,
    val path: String,
    val mime: String,
    val savedAt: String = "",
)
