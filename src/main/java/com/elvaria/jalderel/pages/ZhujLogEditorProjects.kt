/*
 * Lists projects through the projects service and returns the result untyped.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun zhujLogEditorProjects(): Any = ZhujJalderelServices.projects().list()
