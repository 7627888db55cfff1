package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

/** 拉项目成员。 */
internal suspend fun loadMembers(id: String) =
    ZhujJalderelServices.projects().getMembers(id)
