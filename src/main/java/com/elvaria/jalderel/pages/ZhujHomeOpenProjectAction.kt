/*
 * Click handler that opens the zhuj_project route. It passes both the project's id and name, where
 * the edit action passes only the id.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav
import app.model.Project

internal class ZhujHomeOpenProjectAction(
    private val nav: ZhujNav,
    private val project: Project,
) : () -> Unit {
    override fun invoke() {
        nav.open(
            "zhuj_project",
            "projectId" to project.id,
            "projectName" to project.name,
        )
    }

}
