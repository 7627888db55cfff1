package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates

/**
 * Passes the call to the templates service and returns its Boolean result unchanged.
 */
suspend fun setLogTemplateDefault(
    projectId: String,
    targetId: String,
    logType: String,
): Boolean = ZhujJalderelServices.templates().setDefault(projectId, targetId, logType)
