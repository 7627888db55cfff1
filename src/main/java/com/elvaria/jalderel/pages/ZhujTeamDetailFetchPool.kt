/*
 * Suspends while querying pool information from the teams service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams

internal suspend fun fetchPoolInfo() = ZhujJalderelServices.teams().queryPoolInfo()
