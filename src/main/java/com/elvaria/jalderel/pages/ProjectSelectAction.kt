/*
 * Wraps a project as a no-argument callback that passes the project's id to onSelect.
 */
package com.elvaria.jalderel.pages

import app.model.Project

private class ProjectSelectAction(
    private val onSelect: (String) -> Unit,
    private val project: Project,
) : () -> Unit {
    override operator fun invoke() = onSelect(project.id)
}
