package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

/**
 * Resolves projects from the shared ZhujJalderelServices instance on every call.
 */
private suspend fun zhujLoadProjects() =
    ZhujJalderelServices.projects().getProjects()
