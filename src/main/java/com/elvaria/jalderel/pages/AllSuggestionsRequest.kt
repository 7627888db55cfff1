/*
 * Fetches every suggestion from the shared aiV2 service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

internal suspend fun allSuggestionsRequest() =
    ZhujJalderelServices.aiV2().getAllSuggestions()
