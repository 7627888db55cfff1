/*
 * Holds one support session as an immutable value; equality and copy cover all eight fields.
 */
package com.elvaria.jalderel.pages

/**
 * Only closedAt and csClosedAt may be null; every other field needs a value.
 */
data class SupportSessionRow(
    val id: String,
    val status: String,
    val closedAt: String?,
    val csClosedAt: String?,
    val createdAt: String,
    val updatedAt: String,
    val last: String,
    val count: Int,
)
