/*
 * Derives the shown state for the current tab by filtering logs on type, member, date and query,
 * then keeping draft marks only for dates with no log of that type. A copy carries both lists and
 * the tab label.
 */
package com.elvaria.jalderel.pages

internal fun LogListUiState.withFilter(): LogListUiState {
    val filteredLogs = logs.filter {
        it.logType.equals(tab, ignoreCase = true) &&
            (memberFilter.isBlank() || it.createdById == memberFilter) &&
            (dateFilter.isBlank() || it.logDate.take(10) == dateFilter) &&
            (
                query.isBlank() ||
                it.logListPreview().contains(query, ignoreCase = true) ||
                it.logDate.contains(query)
                )
    }
    // Dates that already have a log of this type; draft marks on those dates are not shown.
    val recordedDraftDates = logs.filter { it.logType.equals(tab, ignoreCase = true) }.map { it.logDate.take(10) }.toSet()
    // Draft marks match a query only through their date text.
    val visibleDraftMarks = draftMarks.filter { mark ->
        mark.logType.equals(tab, ignoreCase = true) &&
            !recordedDraftDates.contains(mark.logDate) &&
            (dateFilter.isBlank() || mark.logDate == dateFilter) &&
            (query.isBlank() || mark.logDate.contains(query))
    }
    return copy(
        shown = filteredLogs,
        orphanDrafts = visibleDraftMarks,
        tabLabel = logTypeLabel(tab),
    )
}
