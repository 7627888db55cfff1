/*
 * Loads all suggestions and converts them into v2 suggestion groups.
 */
package com.elvaria.jalderel.pages

import ai.template.AiV2SuggestionGroup
import com.elvaria.jalderel.data.zhujCall

internal suspend fun suggestionGroups(): List<AiV2SuggestionGroup>? {
    val body = zhujCall { allSuggestionsRequest() }.first?.body ?: return null
    // An empty grouping also becomes null, so callers only need a null check.
    return v2SuggestionGroups(body).takeIf { it.isNotEmpty() }
}
