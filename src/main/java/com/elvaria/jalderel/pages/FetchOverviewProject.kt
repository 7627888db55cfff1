/*
 * Loads one project by its id, pid, from the shared project service when invoked from a coroutine.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.Project

internal class FetchOverviewProject(
  private val pid: String,
) {
  suspend operator fun invoke(): Project {
    return ZhujJalderelServices.projects().getProject(pid)
  }
}
