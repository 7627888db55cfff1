/*
 * Holds a PDF path, error text or upgrade text, each defaulting empty.
 */
package com.elvaria.jalderel.pages

private class HistoryPdf(
    val path: String = "",
    val error: String = "",
    val upgrade: String = ""
)
