/*
 * Adapts an item-based key function to index-based lookup by calling key with projects[index].
 */
package com.elvaria.jalderel.pages

import app.model.Project

internal class ZhujHomeItemKey(
    private val key: (Any?) -> Any?,
    private val projects: List<Project>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(projects[index])

}
