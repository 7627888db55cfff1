/*
 * Lists templates in the "PERSONAL" scope with a null project argument, passing activeLogType
 * through unchanged.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

suspend fun loadPersonalTemplates(activeLogType: String?) =
    ZhujJalderelServices.aiV2().listTemplates("PERSONAL", null, activeLogType)
