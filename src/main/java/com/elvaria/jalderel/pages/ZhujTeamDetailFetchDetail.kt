/*
 * Suspends while loading one team's detail by id from the teams service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams

internal suspend fun fetchTeamDetail(teamId: String) =
    ZhujJalderelServices.teams().queryTeamDetail(teamId)
