/*
 * Renders the project-templates entry of the lazy list, choosing one of three states after a 20dp
 * gap: a centered spinner, a hint card when no project is chosen, or the shared TemplateSection
 * for the selected project. The spinner shows while projects are not ready, or when there is
 * neither a selected project nor a template list. Each early state returns before the section is
 * drawn. The section's subtitle and delete permission both follow projectCanManage, and uploads
 * are tagged with the "PROJECT" scope.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthSpinIndicator
import app.model.Project
import ai.template.AiUserTemplate

@Composable
internal fun LazyItemScope.ProjectTemplatesItem(
    projectsReady: Boolean,
    project: Project?,
    projectTemplates: List<AiUserTemplate>?,
    projectCanManage: Boolean,
    projectLoadError: String?,
    deletingId: String?,
    highlightedId: String?,
    allowUpload: Boolean,
    pickMode: Boolean,
    activeLogType: String?,
    onUpload: (String, String) -> Unit,
    onPreview: (AiUserTemplate) -> Unit,
    onUse: (AiUserTemplate) -> Unit,
    onDelete: (AiUserTemplate) -> Unit,
    onRetryProject: () -> Unit,
) {
    Spacer(modifier = Modifier.height(20.dp))
    val selected = project
    // Spinner while projects load; a hint card when no project is selected.
    if (!projectsReady || (selected == null && projectTemplates == null)) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            AuthSpinIndicator(Modifier.size(28.dp))
        }
        // Returning here leaves the spinner as the only content after the spacer.
        return
    }
    // Reached only once projects are ready; a null project with a non-null template list still
    // lands here and shows the hint rather than the section.
    if (selected == null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AuthColors.card)
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "先选择项目，再查看项目模板",
                color = AuthColors.secondary,
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "个人模板不依赖项目，仍可正常上传和管理",
                color = AuthColors.muted,
                fontSize = 12.sp,
            )
        }
        // The hint card tells the user to pick a project first and notes that personal templates
        // work without one.
        return
    }
    // Here selected is non-null, but projectTemplates may still be null and is passed through
    // as-is. The subtitle joins the project name with one of two permission notes chosen by
    // projectCanManage, and the same flag sets delete permission.
    TemplateSection(
        title = "项目模板",
        subtitle = "${selected.name} · ${if (projectCanManage) "你可上传和删除" else "仅当前项目创建者可上传和删除"}",
        templates = projectTemplates,
        loadError = projectLoadError,
        deletingId = deletingId,
        highlightedId = highlightedId,
        canDeletePredicate = projectCanManage,
        allowUpload = allowUpload,
        pickMode = pickMode,
        activeLogType = activeLogType,
        onUpload = { onUpload("PROJECT", it) },
        onPreview = onPreview,
        onUse = onUse,
        onDelete = onDelete,
        onRetry = onRetryProject,
    )
}
