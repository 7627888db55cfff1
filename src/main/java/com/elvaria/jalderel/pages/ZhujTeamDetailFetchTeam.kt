/*
 * Suspends while querying team data from the teams service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams

internal suspend fun fetchTeam() = ZhujJalderelServices.teams().queryTeam()
