/*
 * Binds a project to onPick as a no-argument click callback.
 */
package com.elvaria.jalderel.pages

import app.model.Project

internal class AiV2ProjectPickerItemClick(
    private val onPick: (Project?) -> Unit,
    private val project: Project,
) : () -> Unit {
    override fun invoke() = onPick(project)
}
