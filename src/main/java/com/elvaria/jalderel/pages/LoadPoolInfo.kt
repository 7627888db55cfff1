/*
 * Gets the teams() service from ZhujJalderelServices and returns its queryPoolInfo result untyped.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams

internal suspend fun loadPoolInfo(): Any? {

    val service = ZhujJalderelServices.teams()
    return service.queryPoolInfo()
}
