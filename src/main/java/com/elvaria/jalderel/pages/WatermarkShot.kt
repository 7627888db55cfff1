/*
 * Groups a path string, a front flag and a WatermarkMark value.
 */
package com.elvaria.jalderel.pages

data class WatermarkShot(
    val path: String,
    val front: Boolean,
    val mark: WatermarkMark
)
