/*
 * Click action for one project row: it stores that project's id in projectKey and sets picking to
 * false.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.Project

@Suppress("unused")
internal class ProjectPickAction(
	private val project: Project,
	private val projectKey: MutableState<String>,
	private val picking: MutableState<Boolean>,
) : () -> Unit {
	override fun invoke() {
		projectKey.value = project.id
		picking.value = false
	}
}
