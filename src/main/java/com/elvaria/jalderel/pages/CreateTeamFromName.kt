/*
 * Suspends while the teams service creates a team named `name`, returning that call's result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams

internal suspend fun createTeamFromName(name: String) =
    ZhujJalderelServices.teams().createTeam(name)
