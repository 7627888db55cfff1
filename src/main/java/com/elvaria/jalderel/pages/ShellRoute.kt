package com.elvaria.jalderel.pages

/** Shell 的页面跳转请求：[None] 表示没有待处理的跳转，[Page] 按页名打开，可附带所属 Tab 与项目 id。 */
sealed interface ShellRoute {
    data object None : ShellRoute
    /**
     * shellTab holds a tab index as text when ShellViewModel sends it.
     */
    data class Page(val name: String, val shellTab: String? = null, val projectId: String? = null) : ShellRoute
}
