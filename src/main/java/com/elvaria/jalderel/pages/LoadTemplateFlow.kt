/*
 * Clears the template hint, validates the token for an id and tab, then publishes a template title
 * and repaints.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.templates
import com.elvaria.jalderel.data.zhujCall

private suspend fun LogListViewModel.loadTemplateFlow(id: String, tab: String) {
    publish { it.copy(templateHint = "") }
    val (result, _) = zhujCall { ZhujJalderelServices.templates().validateToken(id, tab) }
    val template = result?.data?.template
    publish {
        it.copy(
            templateTitle = template?.name?.takeIf(String::isNotBlank)
                ?: "系统标准${logTypeLabel(tab)}"
        )
    }
    paint()
}
