/*
 * Returns whatever getProjects yields from the shared projects service accessor.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

suspend fun loadProjects() =
    ZhujJalderelServices.projects().getProjects()
