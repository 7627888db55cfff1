package com.elvaria.jalderel.pages

/** 批量选图的一次结果：成功文件 / 需要升级的信息 / 错误信息。 */
data class MonthBatch(
    val files: List<MonthFile.Ok> = emptyList(),
    /** 非空表示有文件需要升级。 */
    val upgrade: String = "",
    /** 非空表示遇到错误。 */
    val error: String = "",
)
