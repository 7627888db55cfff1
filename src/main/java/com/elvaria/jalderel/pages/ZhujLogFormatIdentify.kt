/*
 * Reads logType's value when called and passes it, with the project id and image URL, to the
 * template service's identifyLog, returning that result as is.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates

/** 通过模板服务按图片地址和日志类型识别日志格式，并返回其结果。 */
internal suspend fun ZhujLogFormatImageColumn_identifyLog(
    projectId: String,
    url: String,
    logType: MutableState<String>,
): Any? {
    return ZhujJalderelServices.templates().identifyLog(projectId = projectId, imageUrl = url, logType = logType.value)
}
