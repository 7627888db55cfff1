/*
 * Renders one trash-grid cell per index. From the caller's flags it decides whether the photo is
 * locked and selectable. A long press toggles selection in select mode; otherwise it opens a
 * preview. Each placed cell writes its bounds, relative to the grid, into cellBounds. A remembered
 * drag handler then reads those bounds to hit-test pointer moves across cells.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import graphics.path.v_2
import app.watermark.h_2
import j7.c_2
import j7.d_2
import n6.i_2
import app.pointer.p_2
import app.pointer.t
import app.state.s_2
import y3.b_2

@Suppress("unused")
internal class CloudTrashItems(
	private val visible: List<CloudLibraryPhoto>,
	private val onDragHit: State<(String, Boolean) -> Unit>,
	private val endDrag: State<() -> Unit>,
	private val isCreator: Boolean,
	private val me: MutableState<String>,
	private val selectMode: MutableState<Boolean>,
	private val selectedIds: MutableState<Set<String>>,
	private val locked: MutableState<List<CloudLibraryPhoto>>,
	private val previewPhotos: MutableState<List<CloudLibraryPhoto>>,
	private val previewId: MutableState<String>,
	private val cellBounds: SnapshotStateMap<String, d_2>,
	private val gridCoords: MutableState<s_2?>,
) {
	@Composable
	operator fun invoke(items: i_2, index: Int) {
		val photo = visible[index]
		val canPermanent = canPermanent(isCreator, me, photo)
		val isLocked = isLocked(me, photo)
		val selectable = selectMode.value && canPermanent
		val contains = selectedIds.value.contains(photo.id)
		// Keyed on canPermanent, photo and visible. selectMode and selectedIds are read only when
		// the press happens, so they need no keys.
		val onLongPress = remember(canPermanent, photo, visible) {
			{
				if (selectMode.value) {
					if (canPermanent) {
						// A new Set is built and assigned, so readers of selectedIds see the
						// change. Pressing twice removes the id again.
						val next = if (selectedIds.value.contains(photo.id)) {
							selectedIds.value - photo.id
						} else {
							selectedIds.value + photo.id
						}
						selectedIds.value = next
					} else {
						// A photo that fails canPermanent is not toggled in select mode; locked is
						// set from this photo instead.
						locked.value = a.a_2.M(photo)
					}
				} else {
					// The preview gets the whole visible list together with this photo's id.
					previewPhotos.value = visible
					previewId.value = photo.id
				}
			}
		}
		val onPhotoCell = remember(photo) {
			{ coords: s_2 ->
				val grid = gridCoords.value
				if (grid != null && coords.isAttached()) {
					// Store the cell's bounds relative to the grid.
					val topLeft = grid.a(coords, c_2.b)
					val id = photo.id
					val size = coords.d()
					// The size is packed into one Long, with width in the high 32 bits and height
					// in the low 32. For example, 0x00000064_000000C8 gives width 100 and height
					// 200.
					val width = (size shr 32).toInt()
					val height = (coords.d() and 0xFFFFFFFFL).toInt()
					val packed = h_2.H(width.toFloat(), height.toFloat())
					// The drag handler reads this entry's a and b as the cell's left and top.
					cellBounds[id] = b_2.j(topLeft, packed)
				}
			}
		}
		val positioned = s7.d_2.f(v_2.a, onPhotoCell)
		val id = photo.id
		// cellBounds and gridCoords are not keys; the handler reads their current contents on
		// every move.
		val dragHandler = remember(onDragHit, photo, endDrag) {
			val handler = CloudTrashDragHandler(onDragHit, photo, endDrag, cellBounds, gridCoords)
			val block: suspend p_2.() -> Unit = { with(handler) { handleDrag() } }
			block
		}
		CloudTrashCell(
			photo = photo,
			isLocked = isLocked,
			selectable = selectable,
			contains = contains,
			onLongPress = onLongPress,
			onTap = null,
			modifier = t.b(positioned, id, dragHandler),
		)
	}
}
