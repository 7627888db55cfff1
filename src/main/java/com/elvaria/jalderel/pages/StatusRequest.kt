/*
 * Fetches status from the ApiService passed in, not from the shared services.
 */
package com.elvaria.jalderel.pages

import app.api.ApiService

internal suspend fun statusRequest(repo: ApiService) = repo.getStatus()
