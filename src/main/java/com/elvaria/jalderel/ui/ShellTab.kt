/*
 * File-private tab entry holding a label, a slot number and a click handler.
 */
package com.elvaria.jalderel.ui

private data class ShellTab(val label: String, val slot: Int, val onClick: () -> Unit)
