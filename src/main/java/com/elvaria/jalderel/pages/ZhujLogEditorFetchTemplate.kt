/*
 * Fetches a template by id from the aiV2 service, returning it untyped.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

internal suspend fun zhujLogEditorFetchTemplate(requestedId: String): Any = ZhujJalderelServices.aiV2().getTemplate(requestedId)
