/*
 * Deletes one AI template on the server and mirrors the result in shared Compose state, repainting
 * the frame before the call and after the state changes. Success prunes the matching list and
 * shows a toast, while failure fills error instead.
 */
package com.elvaria.jalderel.pages

import ai.template.AiTemplateParser
import ai.template.AiUserTemplate
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.ui.ZhujFlashToastHost
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

suspend fun deleteTemplate(
    pending: AiUserTemplate,
    deletingId: MutableState<String>,
    personalTemplates: MutableState<List<AiUserTemplate>?>,
    projectTemplates: MutableState<List<AiUserTemplate>?>,
    flashHost: ZhujFlashToastHost,
    scope: CoroutineScope,
    toast: MutableState<String>,
    error: MutableState<String>,
) {
        paintJalderelFrame()
        val (response, failure) = zhujCall {
            ZhujJalderelServices.aiV2().deleteTemplate(pending.id)
        }
        // Cleared before branching, so the in-progress marker is reset whether the request
        // succeeds or fails.
        deletingId.value = ""
        if (response != null && response.statusCode in 200..299) {
            // Any scope other than PERSONAL is treated as a project template, and a null list
            // stays null.
            if (pending.scope == "PERSONAL") {
                personalTemplates.value = personalTemplates.value?.filter { it.id != pending.id }
            } else {
                projectTemplates.value = projectTemplates.value?.filter { it.id != pending.id }
            }
            showToast(flashHost, scope, toast, "已删除")
        } else if (response == null) {
            // With no response at all, zhujCall's failure text is used, falling back to a fixed
            // message.
            error.value = failure ?: "删除失败，请重试"
        } else {
            error.value = AiTemplateParser.parseHttpError(response.statusCode, response.body).message
        }
        paintJalderelFrame()
    }
