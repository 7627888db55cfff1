/*
 * Fetches overview statistics for project pid from the shared projects service and returns them
 * untyped.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

suspend fun loadProjectOverview(pid: String): Any? {
    return ZhujJalderelServices.projects().getOverviewStats(pid)
}
