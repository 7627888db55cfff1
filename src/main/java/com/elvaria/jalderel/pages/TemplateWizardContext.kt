/*
 * Value holder for scope, optional projectId and logType, compared by value.
 */
package com.elvaria.jalderel.pages

internal data class TemplateWizardContext(
    val scope: String,
    val projectId: String?,
    val logType: String,
)
