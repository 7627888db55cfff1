/*
 * Hosts the log editor as a page. It maps string navigation params onto ZhujLogEditor arguments
 * and passes an appearance counter that pageDidAppear increments, so the editor recomposes with a
 * new value each time the page appears.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.str

class ZhujLogEditorPage : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)

    override fun pageDidAppear() {
        super.pageDidAppear()
        appearTick += 1
    }

    override fun willInit() {
        // Flags use an exact match: only the string "true" turns on autoRestore or
        // templateBindingExplicit. The template id is read from the userTemplateId key.
        bind { params ->
            ZhujLogEditor(
                projectId = str(params, "projectId"),
                logId = str(params, "logId"),
                logType = str(params, "logType"),
                logDate = str(params, "logDate"),
                mode = str(params, "mode"),
                appearTick = appearTick,
                autoRestore = str(params, "autoRestore") == "true",
                templateId = str(params, "userTemplateId"),
                templateBindingExplicit = str(params, "templateBindingExplicit") == "true",
            )
        }
    }
}
