/*
 * Lets a long press on one photo cell start a drag that reports each cell the pointer passes over.
 * The press reports the pressed photo with true. Every later move converts the pointer into the
 * grid's space and reports the cell found there with false. Ending or cancelling both call
 * endDrag. Callbacks are held in State, so each event reads the current lambda.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.tencent.kuikly.compose.foundation.gestures.detectDragGesturesAfterLongPress
import com.tencent.kuikly.compose.ui.geometry.Offset
import com.tencent.kuikly.compose.ui.geometry.Rect
import com.tencent.kuikly.compose.ui.input.pointer.PointerInputChange
import com.tencent.kuikly.compose.ui.input.pointer.PointerInputScope
import com.tencent.kuikly.compose.ui.layout.LayoutCoordinates

internal suspend fun PointerInputScope.gridDragGesture(
    onDragHit: State<(String, Boolean) -> Unit>,
    photo: CloudLibraryPhoto,
    endDrag: State<() -> Unit>,
    cellBounds: SnapshotStateMap<String, Rect>,
    gridCoords: MutableState<LayoutCoordinates?>,
) {
    // Nothing is reported until the long press is recognised. onDragStart then fires once before
    // any onDrag.
    detectDragGesturesAfterLongPress(
        onDragStart = { notifyDragHit(onDragHit, photo, it) },
        onDragEnd = { runEndDrag(endDrag = endDrag) },
        onDragCancel = { runDragCancel(endDrag) },
        onDrag = { change, dragAmount -> dispatchDragMove(cellBounds, photo, gridCoords, onDragHit, change, dragAmount) },
    )
}

private fun runEndDrag(endDrag: State<() -> Unit>) {
    endDrag.value()
}

private fun notifyDragHit(onDragHit: State<(String, Boolean) -> Unit>, photo: CloudLibraryPhoto, startPosition: Offset) {
    onDragHit.value(photo.id, true)
}

private fun runDragCancel(endDrag: State<() -> Unit>) {
    endDrag.value()
}

// 将格内指针位置换算为网格坐标，再通知其下方的格子
private fun dispatchDragMove(
    cellBounds: SnapshotStateMap<String, Rect>,
    photo: CloudLibraryPhoto,
    gridCoords: MutableState<LayoutCoordinates?>,
    onDragHit: State<(String, Boolean) -> Unit>,
    change: PointerInputChange,
    dragAmount: Offset,
) {
    // A move is dropped if the grid coordinates or this cell's recorded bounds are missing.
    val cr = gridCoords.value ?: return
    val itemBounds = cellBounds[photo.id] ?: return
    // change.position is relative to the pressed cell, so adding the cell's top-left puts it in
    // the same space as cellBounds. For a cell at left 100, top 200 with the pointer at (30, 40),
    // the point is (130, 240).
    val x = itemBounds.left + change.position.x
    val y = itemBounds.top + change.position.y
    val pointer = Offset(x, y)
    // A grid no longer attached to the layout drops the move.
    if (!cr.isAttached) return
    val hoveredId = cloudCellIdAt(cellBounds, pointer) ?: return
    // false marks a hover during the move, unlike the true sent for the pressed photo at start.
    onDragHit.value(hoveredId, false)
}
