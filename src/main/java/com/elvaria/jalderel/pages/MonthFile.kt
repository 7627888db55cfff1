/*
 * Models one file's analysis outcome as a sealed choice: accepted bytes, an upgrade message, or a
 * failure.
 */
package com.elvaria.jalderel.pages

/** 单个文件分析的结果：成功、需要升级、或失败。 */
sealed class MonthFile {
    /**
     * Only this case carries file bytes; MonthBatch gathers these in its files list.
     */
    class Ok(val bytes: ByteArray, val name: String) : MonthFile()
    class Upgrade(val message: String) : MonthFile()
    /** 失败：[split] 标记是否为需要拆分的情况。 */
    class Fail(val message: String, val split: Boolean) : MonthFile()
}
