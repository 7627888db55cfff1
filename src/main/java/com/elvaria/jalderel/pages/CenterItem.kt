package com.elvaria.jalderel.pages

/**
 * Equality covers every field, so items differing only in read compare unequal.
 */
internal data class CenterItem(
    val id: String,
    val kind: String,
    val title: String,
    val subtitle: String,
    val timeISO: String,
    val read: Boolean,
)
