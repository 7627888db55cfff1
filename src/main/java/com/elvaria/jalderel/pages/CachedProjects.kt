/*
 * Pairs a project list with a flag saying whether it came from cache.
 */
package com.elvaria.jalderel.pages

import app.model.Project as LinkedProject

data class CachedProjects(val projects: List<LinkedProject>, val fromCache: Boolean)
