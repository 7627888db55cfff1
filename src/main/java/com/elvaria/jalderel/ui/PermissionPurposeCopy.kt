/*
 * Pairs a title with body text; equality compares both.
 */
package com.elvaria.jalderel.ui

data class PermissionPurposeCopy(
    val title: String,
    val body: String,
)
