/*
 * Holds the fields of one draft result, each of which may be null.
 */
package ai.template

data class DraftResult(
    val type: String?,
    val logId: String?,
    val logType: String?,
    val date: String?,
    val mode: String?,
    val fileId: String?,
    val title: String?,
    val fileName: String?,
) {
    /**
     * Prints under the name AiV2DraftResult instead of DraftResult, listing all eight fields in
     * declaration order.
     */
    override fun toString(): String =
        "AiV2DraftResult(type=$type, logId=$logId, logType=$logType, date=$date, mode=$mode, " +
            "fileId=$fileId, title=$title, fileName=$fileName)"
}
