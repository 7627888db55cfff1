package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

/** 拉项目列表。 */
internal suspend fun loadProjects() =
    ZhujJalderelServices.projects().getProjects()
