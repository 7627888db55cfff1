/*
 * Turns a per-project content-type function into a lookup by index over items. An index outside
 * the list throws.
 */
package com.elvaria.jalderel.pages

import app.model.Project

class ProjectSheetContentType(
    private val contentType: (Project) -> Any?,
    private val items: List<Project>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
