/*
 * Fetches the given project's members through the projects accessor on ZhujJalderelServices.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

suspend fun getMembersAction(projectId: String) = ZhujJalderelServices.projects().getMembers(projectId)
