package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

/**
 * Lists sessions through the shared ZhujJalderelServices aiV2 service.
 */
internal suspend fun sessionListRequest() =
    ZhujJalderelServices.aiV2().listSessions()
