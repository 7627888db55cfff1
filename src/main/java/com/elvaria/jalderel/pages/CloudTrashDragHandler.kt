/*
 * Wires the four drag callbacks for one trash-grid cell. Start reports this photo's id with true,
 * and both end and cancel call endDrag. Each move adds the pointer offset to this cell's stored
 * top-left to get a grid point, looks up which cell lies there, and reports that id with false.
 * The callbacks read the State holders when they run, so they always call the latest lambdas.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import bd.a_2
import app.watermark.h_2
import j7.c_2
import j7.d_2
import app.pointer.k
import app.pointer.p_2
import app.state.s_2

@Suppress("unused")
internal class CloudTrashDragHandler(
	private val onDragHit: State<(String, Boolean) -> Unit>,
	private val photo: CloudLibraryPhoto,
	private val endDrag: State<() -> Unit>,
	private val cellBounds: SnapshotStateMap<String, d_2>,
	private val gridCoords: MutableState<s_2?>,
) {
	suspend fun p_2.handleDrag() {
		val onStart: (c_2) -> Unit = {
			onDragHit.value(photo.id, true)
		}
		val onEnd: () -> Unit = {
			endDrag.value.invoke()
		}
		val onCancel: () -> Unit = {
			endDrag.value.invoke()
		}
		// Nothing happens on a move until the grid coordinates are set and attached and this
		// photo's bounds have been recorded in cellBounds.
		val onMove: (k, c_2) -> Unit = { change, _ ->
			val coords = gridCoords.value
			val bounds = cellBounds[photo.id]
			if (coords != null && bounds != null && coords.isAttached()) {
				// Hit point: the cell's top-left corner plus the pointer position inside the cell.
				val left = bounds.a
				val dx = c_2.d(change.c)
				val x = left + dx
				val top = bounds.b
				val dy = c_2.e(change.c)
				val y = top + dy
				val hitId = cloudCellIdAt(cellBounds, h_2.H(x, y))
				// A point over a gap or outside every cell gives null, and no callback fires for
				// that move.
				if (hitId != null) {
					onDragHit.value(hitId, false)
				}
			}
		}
		val gesture = i6.k(onStart, onEnd, onCancel, onMove, null)
		a_2.s(
			this,
			gesture,
		)
	}
}
