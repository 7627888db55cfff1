/*
 * Loads the full list of projects from the shared project service when invoked from a coroutine.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.Project

internal class FetchOverviewProjectList {
  suspend operator fun invoke(): List<Project> {
    return ZhujJalderelServices.projects().getProjects()
  }
}
