/*
 * Click handler that stores its project in the shared confirmDelete state. Repeated clicks write
 * the same project again.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.Project

internal class ZhujHomeConfirmDeleteAction(
    private val project: Project,
    private val confirmDelete: MutableState<Project?>,
) : () -> Unit {
    override fun invoke() {
        confirmDelete.value = project
    }

}
