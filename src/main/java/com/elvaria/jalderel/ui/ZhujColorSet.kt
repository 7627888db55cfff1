/*
 * Bundles the thirteen colors a theme needs into one immutable value, so palettes can be compared
 * or copied with changes.
 */
package com.elvaria.jalderel.ui

import com.tencent.kuikly.compose.ui.graphics.Color

internal data class ZhujColorSet(
 val page: Color,
 val card: Color,
 val surface2: Color,
 val surface3: Color,
 val ink: Color,
 val secondary: Color,
 val muted: Color,
 val brandInk: Color,
 val stroke: Color,
 val strokeStrong: Color,
 val yellowSoft: Color,
 val greenSoft: Color,
 val danger: Color,
)
