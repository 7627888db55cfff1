/*
 * Holds a loaded list of CenterItem values with an optional, nullable error message.
 */
package com.elvaria.jalderel.pages

internal data class CenterLoad(
    val items: List<CenterItem>,
    val error: String?,
)
