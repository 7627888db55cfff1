/*
 * Fetches the MyTeamItem list from the teams service's queryTeam and returns it as is.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import app.model.MyTeamItem

internal suspend fun loadTeam(): List<MyTeamItem> {
    return ZhujJalderelServices.teams().queryTeam()
}
