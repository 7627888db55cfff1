/*
 * Suspends while the projects service cancels the leave for the given project.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

suspend fun cancelProjectLeave(projectId: String) {
  ZhujJalderelServices.projects().cancelLeave(projectId)
}
