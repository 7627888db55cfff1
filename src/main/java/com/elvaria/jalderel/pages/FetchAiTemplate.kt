package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

/**
 * A null id goes to fetchTemplate unchanged; the result may be null.
 */
internal suspend fun fetchAiTemplate(id: String?): ZhujAiTemplate? = aiV2(ZhujJalderelServices).fetchTemplate(id)
