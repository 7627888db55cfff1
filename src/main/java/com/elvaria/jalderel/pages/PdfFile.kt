/*
 * Bundles a path with error and upgrade strings; every field has a default.
 */
package com.elvaria.jalderel.pages

data class PdfFile(val path: String = "", val error: String = "", val upgrade: String = "")
