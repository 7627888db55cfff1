/*
 * Fetches projects through the projects accessor on ZhujJalderelServices, with no arguments.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

suspend fun loadProjectsAction() = ZhujJalderelServices.projects().getProjects()
