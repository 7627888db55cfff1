/*
 * Pairs a permission purpose kind with the action run once confirmed.
 */
package com.elvaria.jalderel.ui

class PermissionPurposePending(
    val kind: PermissionPurposeKind,
    val proceed: () -> Unit,
)
