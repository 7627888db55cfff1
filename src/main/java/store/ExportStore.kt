/*
 * Keeps export records as one JSON array string under "exports" in the private prefs file
 * "zhuj_exports". saveExports rewrites the whole array and loadExports parses it back, so callers
 * load, change and save the full list.
 */
package store

import android.content.Context
import obtaro.ExportedFileRecord
import org.json.JSONArray
import org.json.JSONObject

/** The index of files exported on this device, newest first, in prefs "zhuj_exports". */
object ExportStore {
    private const val KEY = "exports"

    /** All entries, or only those of projectId when it is not null. */
    fun loadExports(context: Context, projectId: String?): List<ExportedFileRecord> {
        val raw = context.applicationContext.getSharedPreferences("zhuj_exports", Context.MODE_PRIVATE).getString(KEY, null)
            ?: return emptyList()
        // A value that is not a JSON array gives an empty list instead of an exception.
        val array = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
        // Elements that are not objects are skipped. Missing strings read as "" and a missing
        // createdAt as 0. A blank month turns back into null, matching save, which writes a null
        // month as "".
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { o ->
            ExportedFileRecord(
                o.optString("id"), o.optString("path"), o.optString("name"), o.optString("mime"),
                o.optString("format"), o.optString("projectId"), o.optString("projectName"),
                o.optString("month").takeUnless { it.isBlank() }, o.optLong("createdAt"),
            )
        }.filter { projectId == null || it.projectId == projectId }
    }

    fun saveExports(context: Context, items: List<ExportedFileRecord>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(
                JSONObject().put("id", item.id).put("path", item.path).put("name", item.name).put("mime", item.mime)
                    .put("format", item.format).put("projectId", item.projectId).put("projectName", item.projectName)
                    .put("month", item.month ?: "").put("createdAt", item.createdAt)
            )
        }
        // commit writes synchronously and blocks until the file is written.
        context.applicationContext.getSharedPreferences("zhuj_exports", Context.MODE_PRIVATE)
            .edit().putString(KEY, array.toString()).commit()
    }
}

/** Extra recorder names kept per project in prefs "zhuj_extra_recorders", one per line. */
object RecorderStore {
    /**
     * A missing key gives an empty list, and blank lines are dropped, so "A\n\nB" yields two
     * names.
     */
    fun extraRecorders(context: Context, projectId: String): List<String> =
        context.getSharedPreferences("zhuj_extra_recorders", Context.MODE_PRIVATE)
            .getString("extra_$projectId", "").orEmpty().split("\n").filter { it.isNotBlank() }
}
