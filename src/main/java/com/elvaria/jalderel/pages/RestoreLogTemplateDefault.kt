package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates

/**
 * Passes the call to the templates service; true when it reports no error.
 */
suspend fun restoreLogTemplateDefault(
    projectId: String,
    logType: String,
): Boolean = ZhujJalderelServices.templates().restoreDefault(projectId, logType).error == null
