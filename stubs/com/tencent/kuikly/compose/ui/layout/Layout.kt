// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot as androidxBoundsInRoot
import androidx.compose.ui.layout.findRootCoordinates as androidxFindRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned as androidxOnGloballyPositioned

typealias LayoutCoordinates = androidx.compose.ui.layout.LayoutCoordinates

typealias Placeable = androidx.compose.ui.layout.Placeable

typealias ContentScale = androidx.compose.ui.layout.ContentScale

typealias Measurable = androidx.compose.ui.layout.Measurable

typealias MeasurePolicy = androidx.compose.ui.layout.MeasurePolicy

typealias MeasureResult = androidx.compose.ui.layout.MeasureResult

typealias MeasureScope = androidx.compose.ui.layout.MeasureScope

fun Modifier.onGloballyPositioned(onGloballyPositioned: (LayoutCoordinates) -> Unit): Modifier =
    androidxOnGloballyPositioned(onGloballyPositioned)

fun LayoutCoordinates.boundsInRoot(): Rect = androidxBoundsInRoot()

fun LayoutCoordinates.findRootCoordinates(): LayoutCoordinates = androidxFindRootCoordinates()
