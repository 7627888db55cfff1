/*
 * Click handler that opens the zhuj_edit_project route and passes only the project's id as
 * projectId.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav
import app.model.Project

internal class ZhujHomeEditProjectAction(
    private val nav: ZhujNav,
    private val project: Project,
) : () -> Unit {
    override fun invoke() {
        nav.open("zhuj_edit_project", "projectId" to project.id)
    }

}
