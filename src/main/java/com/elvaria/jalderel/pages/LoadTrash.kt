/*
 * Suspends while fetching trashed items for the given id from the logs service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

internal suspend fun loadTrash(id: String) =
    ZhujJalderelServices.logs().listTrash(id)
