/*
 * Gets the projects repository from ZhujJalderelServices and returns its project list untyped.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun loadProjects(): Any? {
    val repo = projects(ZhujJalderelServices)
    return repo.getProjects()
}
