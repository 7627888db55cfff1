/*
 * Turns a share callback result into a user note; "ERR:"-prefixed results also set the error.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

internal fun onExportResult(note: MutableState<String>, error: MutableState<String?>, s: String) {
    note.value = if (s == "ok") "已拉起微信，请选择联系人" else s
    if (s.startsWith("ERR:")) error.value = s
}
