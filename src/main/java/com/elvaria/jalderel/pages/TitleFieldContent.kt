/*
 * Each title edit forwards the new text to onTitle, then clears the error with null.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable

@Composable
internal fun TitleFieldContent(title: String, onTitle: (String) -> Unit, onError: (String?) -> Unit) {
    OrderField("标题 *", title) {
        onTitle(it)
        onError(null)
    }
}
