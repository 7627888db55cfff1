/*
 * Reads the template name, log type, field list and image URL from their states when called, and
 * passes them with the project id to the template service's saveLog. Changes to those states made
 * while the call is suspended do not reach the request.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates
import app.model.LogTemplateField

/** 通过模板服务保存模板名称、日志类型、栏目与图片地址，并返回其结果。 */
internal suspend fun ZhujLogFormatImageColumn_saveLog(
    projectId: String,
    templateName: MutableState<String>,
    logType: MutableState<String>,
    fields: MutableState<List<LogTemplateField>>,
    imageUrl: MutableState<String>,
): Any? {
    return ZhujJalderelServices.templates().saveLog(
        projectId = projectId,
        name = templateName.value,
        logType = logType.value,
        fields = fields.value,
        sourceImageUrl = imageUrl.value,
    )
}
