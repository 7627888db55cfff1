package com.elvaria.jalderel.pages

import ai.template.AiTemplateParser
import ai.template.AiUserTemplate
import ai.template.TemplateJson
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

/**
 * A null id is sent as an empty one; the result is null when the call is refused or holds no template.
 */
internal suspend fun fetchAiTemplate(id: String?): AiUserTemplate? = ZhujJalderelServices.aiV2().getTemplate(id.orEmpty())
    .takeIf { it.statusCode in 200..299 }?.let { TemplateJson.parseTemplate(AiTemplateParser.parseJson(it.body)?.get("data")) }
