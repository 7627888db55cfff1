/*
 * Holds the whole state of a log list view as one immutable value: the current project and project
 * list, loaded log entries alongside a second entry list, search, date and member filters with
 * their visibility flags, the active tab, export progress and results, supplement and delete
 * dialogs, draft markers and notices. Every field has a default, so a bare constructor gives a
 * state that is loading, has no error and has nothing selected.
 */
package com.elvaria.jalderel.pages

import app.model.LogEntry
import app.model.Member
import app.model.Project

/**
 * As a data class, it is updated through copy, which changes only the named fields. For example,
 * copy(loading = false, logs = list) keeps the filters and export fields as they were. Two states
 * are equal only when every field matches. Blank text marks an unset filter or export value, and
 * null marks an absent error, delete target, template id or schema.
 */
data class LogListUiState(
    val currentId: String = "",
    val projectName: String = "当前项目",
    val projects: List<Project> = emptyList(),
    val today: String = "",
    val logs: List<LogEntry> = emptyList(),
    val loading: Boolean = true,
    val error: String? = null,
    val query: String = "",
    val dateFilter: String = "",
    val showDateFilter: Boolean = false,
    val members: List<Member> = emptyList(),
    val memberFilter: String = "",
    val showMemberFilter: Boolean = false,
    val tab: String = "CONSTRUCTION",  // 当前分区
    val canPdf: Boolean = false,       // 可导出 PDF
    val premiumReady: Boolean = false,
    val exportNote: String = "",       // 导出提示文案
    val exportUpgrade: String = "",    // 导出处的升级提示
    val exportPath: String = "",       // 生成文件的路径
    val exportMime: String = "",       // 生成文件的 MIME
    val exportName: String = "",       // 生成文件的显示名
    val exportLabel: String = "",      // 弹框标题
    val exportBusy: Boolean = false,   // 正在生成导出文件
    val exportSaved: Boolean = false,  // 导出文件已保存
    val exportFail: String = "",       // 导出失败信息
    val askSwitch: Boolean = false,    // 切换前的确认提示
    val canSupplement: Boolean = false,    // 可用补充
    val showSupplement: Boolean = false,   // 补充弹层
    val supplementUpgrade: Boolean = false, // 补充弹层里的升级提示
    val draftMarks: List<DraftMark> = emptyList(), // 有草稿的日期标记
    val leaveHint: String = "",            // 离开提示文案
    val templateName: String = "",        // 当前工程模板名
    val aiHint: String = "",              // 当前 AI 提示文案
    val shown: List<LogEntry> = emptyList(),
    val orphanDrafts: List<DraftMark> = emptyList(),
    val tabLabel: String = "施工日志",
    val trashCount: Int = 0,
    val deleteTarget: LogEntry? = null,
    val deleteBusy: Boolean = false,
    val templateId: String? = null,
    val schema: String? = null,
    val showSwitch: Boolean = false,
    val supplementCount: Int = 0,
    val notice: String = "",
)
