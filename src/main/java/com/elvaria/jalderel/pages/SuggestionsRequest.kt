/*
 * Requests six suggestions from the given ApiService, leaving out the excluded entries.
 */
package com.elvaria.jalderel.pages

import app.api.ApiService

internal suspend fun suggestionsRequest(
    repo: ApiService,
    exclude: List<String>,
) = repo.getSuggestions(count = 6, exclude = exclude)
