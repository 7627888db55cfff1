/*
 * Value-equal record pairing a manager name with a recorder name.
 */
package com.elvaria.jalderel.pages

internal data class SafetyPerson(
    val managerName: String,
    val recorderName: String,
)
