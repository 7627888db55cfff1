/*
 * Lists trashed logs for an id through the logs service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

private suspend fun fetchTrash(id: String) =
    ZhujJalderelServices.logs().listTrash(id)
