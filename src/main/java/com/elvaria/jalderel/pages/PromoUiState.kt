/*
 * Holds the promo sheet's visibility, claim progress, completion and error text.
 */
package com.elvaria.jalderel.pages

data class PromoUiState(
    val offer: Boolean = false,
    val claiming: Boolean = false,
    val done: Boolean = false,
    val error: String? = null,
)
