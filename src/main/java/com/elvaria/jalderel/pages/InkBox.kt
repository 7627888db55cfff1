/*
 * Immutable rectangle bounds given by left, top, right and bottom float edges.
 */
package com.elvaria.jalderel.pages

private data class InkBox(val left: Float, val top: Float, val right: Float, val bottom: Float)
