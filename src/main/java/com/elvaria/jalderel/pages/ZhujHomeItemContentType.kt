/*
 * Adapts an item-based content-type function to index-based lookup by passing projects[index] to
 * it.
 */
package com.elvaria.jalderel.pages

import app.model.Project

internal class ZhujHomeItemContentType(
    private val contentType: (Any?) -> Any?,
    private val projects: List<Project>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(projects[index])

}
