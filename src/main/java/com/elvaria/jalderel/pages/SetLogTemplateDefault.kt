package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates

/**
 * Passes the call to the templates service; true when it reports no error.
 */
suspend fun setLogTemplateDefault(
    projectId: String,
    targetId: String,
    logType: String,
): Boolean = ZhujJalderelServices.templates().setDefault(projectId, targetId, logType).error == null
