/*
 * Flips whether this log's id is in the selected set.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.LogEntry

internal class ToggleLogSelection(
    private val log: LogEntry,
    private val selected: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        // A new set is assigned each time, which is what triggers a Compose state update. For
        // example, {a} with id b gives {a, b}, and toggling again gives {a}.
        selected.value =
            if (selected.value.contains(log.logId)) {
                selected.value.minus(log.logId)
            } else {
                selected.value + log.logId
            }
    }
}
