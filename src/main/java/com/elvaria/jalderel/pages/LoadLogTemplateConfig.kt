/*
 * Forwards the project id to the templates service's loadConfig and returns its nullable result
 * unchanged.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates

suspend fun loadLogTemplateConfig(projectId: String): app.api.ListResult? {
    return ZhujJalderelServices.templates().loadConfig(projectId)
}
