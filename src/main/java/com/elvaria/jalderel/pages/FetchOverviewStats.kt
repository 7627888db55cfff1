/*
 * Loads the overview statistics for the project whose id is pid from the shared project service
 * when invoked from a coroutine.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.OverviewStats

internal class FetchOverviewStats(
  private val pid: String,
) {
  suspend operator fun invoke(): OverviewStats {
    return ZhujJalderelServices.projects().getOverviewStats(pid)
  }
}
