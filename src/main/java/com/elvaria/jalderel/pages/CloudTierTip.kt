/*
 * Immutable value pairing a warning flag with two text strings.
 */
package com.elvaria.jalderel.pages

/**
 * Equality and hashing compare all three fields.
 */
internal data class CloudTierTip(
    val warn: Boolean,
    val text: String,
    val full: String,
)
