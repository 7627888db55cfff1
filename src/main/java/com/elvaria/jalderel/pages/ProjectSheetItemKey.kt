/*
 * Looks up a key by index: it reads items[index] and applies key, so keys follow the list order.
 */
package com.elvaria.jalderel.pages

import app.model.Project

class ProjectSheetItemKey(
    private val key: (Project) -> Any,
    private val items: List<Project>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
