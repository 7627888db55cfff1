/*
 * Renders the personal-templates entry of a lazy list as an 8dp gap followed by the shared
 * TemplateSection. The section is fed the personal list, its load error and the caller's
 * callbacks. Uploads are tagged with the "PERSONAL" scope before they reach the caller's onUpload.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import ai.template.AiUserTemplate

/**
 * Every callback passes through unchanged except onUpload, whose first argument is fixed to the
 * scope string.
 */
@Composable
internal fun LazyItemScope.PersonalTemplatesItem(
    personalTemplates: List<AiUserTemplate>,
    personalLoadError: String?,
    deletingId: String?,
    highlightedId: String?,
    allowUpload: Boolean,
    pickMode: Boolean,
    activeLogType: String?,
    onUpload: (String, String) -> Unit,
    onPreview: (AiUserTemplate) -> Unit,
    onUse: (AiUserTemplate) -> Unit,
    onDelete: (AiUserTemplate) -> Unit,
    onRetryPersonal: () -> Unit,
) {
    Spacer(modifier = Modifier.height(8.dp))
    // canDeletePredicate is the constant true here, whereas the project section ties it to
    // projectCanManage.
    TemplateSection(
        title = "个人模板",
        subtitle = "仅自己可见，可跨项目使用",
        templates = personalTemplates,
        loadError = personalLoadError,
        deletingId = deletingId,
        highlightedId = highlightedId,
        canDeletePredicate = true,
        allowUpload = allowUpload,
        pickMode = pickMode,
        activeLogType = activeLogType,
        onUpload = { onUpload("PERSONAL", it) },
        onPreview = onPreview,
        onUse = onUse,
        onDelete = onDelete,
        onRetry = onRetryPersonal,
    )
}
