/*
 * File-private text element with content, x/y position, fill and font size.
 */
package com.elvaria.jalderel.ui

private data class SvgText(val content: String, val x: Double, val y: Double, val fill: String, val fontSize: Double)
