package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import app.model.TeamDetail

internal suspend fun loadTeam(): List<TeamDetail> {
    // Returns queryTeam's list unchanged; no filtering or sorting here.
    return ZhujJalderelServices.teams().queryTeam()
}
