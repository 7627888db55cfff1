package app.drawing

import android.graphics.RectF
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/**
 * Each instance carries the canvas bounds, the shared item list and the Compose state holders that
 * one gesture reads and writes; invoke covers one gesture, from the first press until no pointer
 * is pressed.
 */
class DragGestureHandler(
    val bounds: Rect?,
    val items: SnapshotStateList<DrawShape>,
    val selectedIdState: MutableState<Long?>,
    val hoveredIdState: MutableState<Long?>,
    val offsetX: Float,
    val offsetY: Float,
    val hasInitialSelectionState: MutableState<List<DrawShape>>,
    val selectedState: MutableState<Boolean>,
    val selectedListState: SnapshotStateList<List<DrawShape>>,
    val transformState: MutableState<Boolean>,
    val dragStartedState: MutableState<TextFieldValue>,
    val transformingState: MutableState<Long>,
    val fallbackIdState: MutableState<Color>,
    val showCursorState: MutableState<Float>,
) {
    /**
     * Neither helper reads the handler's instance state; invoke calls both.
     */
    companion object {
        /**
         * True when the position lies within [touchSlop] of the handle, unless it is inside the
         * label's bounds but away from the corner the handle sits on.
         */
        fun isHitHandle(
            position: Offset,
            touchSlop: Float,
            handleTouchSlop: Float,
            handleCenter: Offset,
            targetRect: RectF,
            flippedX: Boolean,
            flippedY: Boolean,
        ): Boolean {
            // The reach test is a square, not a circle: with touchSlop 22 and the handle at
            // (100,100), a press at (121,121) passes but one at (123,100) fails.
            if (abs(position.x - handleCenter.x) > touchSlop || abs(position.y - handleCenter.y) > touchSlop) {
                return false
            }
            // The comparisons are strict, so a press exactly on an edge of the rect counts as
            // outside and falls through to a hit.
            if (position.x > targetRect.left && position.x < targetRect.right) {
                if (position.y > targetRect.top && position.y < targetRect.bottom) {
                    // dynamicTop is a horizontal band width taken from the rect's width, and
                    // dynamicBottom a vertical band height taken from its height; a quarter of the
                    // size caps each band, so a 40-wide rect with a 16px slop gets a 10px band.
                    val dynamicTop = minOf(handleTouchSlop, targetRect.width() / 4f)
                    val dynamicBottom = minOf(handleTouchSlop, targetRect.height() / 4f)
                    // flippedX puts the band along the right edge instead of the left, and
                    // flippedY puts it along the bottom instead of the top; a press inside the
                    // rect is a hit when it lies in either band.
                    if ((if (flippedX) position.x >= targetRect.right - dynamicTop else position.x <= targetRect.left + dynamicTop) ||
                        (if (!flippedY) position.y <= targetRect.top + dynamicBottom else position.y >= targetRect.bottom - dynamicBottom)
                    ) return true
                    // Inside the rect but outside both edge bands, the press is left to the label
                    // body.
                    return false
                }
            }
            // Reached when the press is near the handle but outside the label rect.
            return true
        }

        /**
         * Shifts the item so that the chosen corner of its bounds (or its centre for any other
         * index) lands on [lastPosition]; done twice so the result settles.
         */
        fun adjustItemPosition(
            itemX: Float,
            itemY: Float,
            handleIndex: Int,
            lastPosition: Offset,
            origin: Rect,
            item: TextLabel,
        ): TextLabel {
            var updated = item
            // Each pass measures where the chosen point currently lies and shifts the position by
            // the remaining pixel error, so the second pass corrects whatever error the first
            // leaves when the bounds do not follow the position one to one.
            repeat(2) {
                val bounds = labelBounds(updated, origin, itemX, itemY)
                val oldOrigin = updated.position
                // Index 0 is top-left, 1 bottom-left, 2 bottom-right and 3 top-right; invoke
                // passes -1 to pin the centre.
                val handlePoint = when (handleIndex) {
                    0 -> Offset(bounds.left, bounds.top)
                    1 -> Offset(bounds.left, bounds.bottom)
                    2 -> Offset(bounds.right, bounds.bottom)
                    3 -> Offset(bounds.right, bounds.top)
                    else -> Offset(bounds.centerX(), bounds.centerY())
                }
                // The position is stored as a fraction of origin, so the pixel error is divided by
                // its size: with an origin 1000 wide, moving the point from x 300 to 350 adds 0.05
                // to position.x.
                val newOrigin = Offset(
                    oldOrigin.x + (lastPosition.x - handlePoint.x) / origin.width,
                    oldOrigin.y + (lastPosition.y - handlePoint.y) / origin.height,
                )
                updated = updated.copy(position = newOrigin)
            }
            return updated
        }
    }

    /**
     * The gesture runs in three stages: classify the first press against the selected label's
     * handles and then every label's body, follow pointer events until every pointer lifts, and
     * finally turn the result into a tap action, a selection change or a history entry.
     */
    suspend fun AwaitPointerEventScope.invoke() {
        // requireUnconsumed = false lets this handler see the press even when another handler has
        // already consumed it.
        val downEvent = awaitFirstDown(requireUnconsumed = false)
        val bounds = bounds ?: return
        val selectedId = selectedIdState
        val hoveredId = hoveredIdState
        val lastPosition = downEvent.position
        // hitTolerance sets how far a press may be from a handle centre, touchSlop widens every
        // label body, and handleTouchSlop caps the edge bands inside a label.
        val hitTolerance = 22.dp.toPx()
        val touchSlop = 8.dp.toPx()
        val handleTouchSlop = 8.dp.toPx()
        // Selected takes priority over hovered as the label whose handles are tested.
        val hadInitialSelection = selectedId.value != null || hoveredId.value != null
        val initialId = selectedId.value ?: hoveredId.value
        val initialLabel = findLabelById(items, initialId)
        var selectedBounds = if (initialLabel != null) {
            labelBounds(initialLabel, bounds, offsetX, offsetY)
        } else {
            null
        }
        val handleSize = 1.dp.toPx()
        val surfaceWidth = size.width.toFloat()
        val surfaceHeight = size.height.toFloat()
        var handleIndex = -1
        // 0 = nothing, 1 = resize handle, 2 = delete handle, 3 = label body
        var hitKindValue = 0
        var hitId: Long? = null
        if (initialLabel != null) {
            val selectedRect = selectedBounds
            if (selectedRect != null) {
                // The delete handle at anchor is tested first, so it wins wherever it overlaps a
                // resize handle; its band runs along the right and top edges.
                val (handleBounds, handleCenters, anchor) =
                    computeCalloutBounds(selectedRect, surfaceWidth, surfaceHeight, handleSize)
                // Which sides of the label each resize handle sits on (right side, bottom side)
                val handleFlips = listOf(false to false, false to true, true to true)
                if (isHitHandle(lastPosition, hitTolerance, handleTouchSlop, anchor, handleBounds, true, false)) {
                    hitId = initialLabel.id
                    hitKindValue = 2
                } else {
                    // When resize handles overlap, the lowest index wins.
                    val hitHandle = handleCenters.indices.firstOrNull { index ->
                        isHitHandle(
                            lastPosition,
                            hitTolerance,
                            handleTouchSlop,
                            handleCenters[index],
                            handleBounds,
                            handleFlips[index].first,
                            handleFlips[index].second,
                        )
                    } ?: -1
                    if (hitHandle >= 0) {
                        hitId = initialLabel.id
                        handleIndex = hitHandle
                        hitKindValue = 1
                    }
                }
            }
        }
        // The body test runs only when no handle of the selected label was hit.
        if (hitKindValue == 0) {
            // Topmost label under the pointer; blank labels only count while selected
            val hitLabel = items.lastOrNull { item ->
                if (item !is TextLabel) return@lastOrNull false
                // A blank label that is not selected cannot be picked by the body test.
                if (item.text.isBlank() && item.id != selectedId.value) return@lastOrNull false
                val itemBounds = labelBounds(item, bounds, offsetX, offsetY)
                // The body is widened by touchSlop on every side: bounds spanning 100 to 200 in x
                // accept presses from 100 - touchSlop to 200 + touchSlop.
                lastPosition.x >= itemBounds.left - touchSlop &&
                    lastPosition.x <= itemBounds.right + touchSlop &&
                    lastPosition.y >= itemBounds.top - touchSlop &&
                    lastPosition.y <= itemBounds.bottom + touchSlop
            } as? TextLabel
            if (hitLabel != null) {
                hitId = hitLabel.id
                hitKindValue = 3
            }
        }
        // The snapshot taken before any change is the baseline for the history entries pushed when
        // the gesture ends.
        var dragItems = items.toList()
        // The label and its bounds are captured once; every later event recomputes the drag from
        // these start values and the total displacement from the first press, replacing the label
        // rather than adding small steps.
        val selectedLabel = findLabelById(items, hitId)
        selectedBounds = selectedLabel?.let { labelBounds(it, bounds, offsetX, offsetY) }
        // zoomSlop also serves as the distance a single pointer must travel before a drag starts.
        val zoomSlop = 8.dp.toPx()
        var fallbackId: Long? = null
        var transforming = false
        var dragStarted = false

        while (true) {
            val event = awaitPointerEvent()
            val changes = event.changes.filter { it.pressed }
            // The loop ends only when no pointer is pressed.
            if (changes.isEmpty()) break

            if (changes.size >= 2) {
                // The pinch target is chosen once: when a resize or body drag had already started
                // on a label other than initialId, the pinch targets nothing; otherwise it targets
                // the label that was selected or hovered at the first press.
                if (!transforming) {
                    fallbackId = if (dragStarted && (hitKindValue == 1 || hitKindValue == 3) && hitId != initialId) {
                        null
                    } else {
                        initialId
                    }
                    transforming = true
                }
                // The label is looked up on each event because every pinch step replaces it in
                // items.
                val targetItem = findLabelById(items, fallbackId)
                if (fallbackId != null && targetItem != null) {
                    // calculateZoom gives the ratio since the previous event and is applied to the
                    // current size, so steps compound: size 0.1 with zoom 1.2 becomes 0.12, while
                    // zoom 2 would give 0.2 and is clamped to 0.15.
                    val nextScale = (event.calculateZoom() * targetItem.size).coerceIn(0.035f, 0.15f)
                    // Once the size is held at a limit, the label is not rewritten.
                    if (nextScale != targetItem.size) {
                        // The bounds are measured before resizing, and index -1 puts the resized
                        // label's centre back on the old centre.
                        val targetBounds = labelBounds(targetItem, bounds, offsetX, offsetY)
                        replaceLabel(items, fallbackId) {
                            adjustItemPosition(
                                offsetX,
                                offsetY,
                                -1,
                                Offset(targetBounds.centerX(), targetBounds.centerY()),
                                bounds,
                                targetItem.copy(size = nextScale),
                            )
                        }
                    }
                }
                event.changes.forEach { it.consume() }
            } else if (transforming) {
                event.changes.forEach { it.consume() }
            } else {
                // Exactly one pressed change remains here, since zero ends the loop and two or
                // more take the pinch branch.
                val change = changes.single()
                if (!dragStarted && (change.position - lastPosition).getDistance() > zoomSlop) {
                    // Starting to drag another label's body while a label is selected commits that
                    // selection first and refreshes the history baseline to the list after the
                    // commit.
                    if (hitKindValue == 3) {
                        if (hitId != selectedId.value && selectedId.value != null) {
                            commitSelection(
                                items,
                                selectedIdState,
                                hasInitialSelectionState,
                                selectedState,
                                selectedListState,
                                hoveredIdState,
                                transformState,
                            )
                            dragItems = items.toList()
                        }
                    }
                    dragStarted = true
                }
                // With no label hit, dragStarted only marks the gesture as a drag and nothing
                // moves.
                if (dragStarted && selectedLabel != null) {
                    val oldOrigin = selectedLabel.position
                    val labelRect = selectedBounds
                    if (labelRect != null && hitId != null && (hitKindValue == 1 || hitKindValue == 3)) {
                        val labelId: Long = hitId
                        if (hitKindValue == 1) {
                            // Resize around the corner opposite the grabbed handle
                            val corner = when (handleIndex) {
                                0 -> 2
                                1 -> 3
                                else -> 0
                            }
                            val anchorPoint = when (corner) {
                                2 -> Offset(labelRect.right, labelRect.bottom)
                                3 -> Offset(labelRect.right, labelRect.top)
                                else -> Offset(labelRect.left, labelRect.top)
                            }
                            // The clamp keeps a press almost on the anchor from dividing by a
                            // near-zero distance.
                            var startDistance = (lastPosition - anchorPoint).getDistance()
                            if (startDistance < 1f) {
                                startDistance = 1f
                            }
                            // Scale follows the ratio of distances from the anchor: from 100 px at
                            // the press to 150 px now gives 1.5, turning size 0.08 into 0.12
                            // before the clamp.
                            val scaleFactor = (change.position - anchorPoint).getDistance() / startDistance
                            val resized = selectedLabel.copy(
                                size = (selectedLabel.size * scaleFactor).coerceIn(0.035f, 0.15f),
                            )
                            // adjustItemPosition pins the chosen corner back onto the anchor after
                            // the size changes.
                            replaceLabel(items, labelId) {
                                adjustItemPosition(offsetX, offsetY, corner, anchorPoint, bounds, resized)
                            }
                        } else {
                            // delta is the total movement since the first press, and the new
                            // centre is clamped to bounds so the label's centre stays on the
                            // canvas.
                            val delta = change.position - lastPosition
                            val center = Offset(labelRect.centerX(), labelRect.centerY())
                            val newCenter = Offset(
                                (delta.x + center.x).coerceIn(bounds.left, bounds.right),
                                (delta.y + center.y).coerceIn(bounds.top, bounds.bottom),
                            )
                            // The clamped pixel shift is converted into a fraction of bounds, and
                            // adjustItemPosition then settles the centre exactly on newCenter.
                            val moved = selectedLabel.copy(
                                position = Offset(
                                    oldOrigin.x + (newCenter.x - center.x) / bounds.width,
                                    oldOrigin.y + (newCenter.y - center.y) / bounds.height,
                                ),
                            )
                            replaceLabel(items, labelId) {
                                adjustItemPosition(offsetX, offsetY, -1, newCenter, bounds, moved)
                            }
                        }
                        // With nothing selected, the dragged label is marked as hovered.
                        if (selectedId.value == null) {
                            hoveredId.value = labelId
                        }
                        change.consume()
                    }
                }
            }
        }

        val handleDragged = dragStarted && (hitKindValue == 1 || hitKindValue == 3)
        val history = selectedListState
        // Neither a pinch nor a label drag happened, so this is a tap or a drag over empty space.
        if (!transforming && !handleDragged) {
            if (dragStarted) {
                // Dragging across empty space with a label selected commits it, or clears the
                // hover when the label was only hovered.
                if (hitKindValue == 0 && hadInitialSelection) {
                    if (selectedId.value != null) {
                        commitSelection(
                            items,
                            selectedIdState,
                            hasInitialSelectionState,
                            selectedState,
                            selectedListState,
                            hoveredIdState,
                            transformState,
                        )
                        return
                    }
                    hoveredId.value = null
                }
                return
            }
            when (hitKindValue) {
                // A tap on a resize handle does nothing.
                1 -> Unit
                2 -> {
                    val labelId = hitId ?: return
                    val before = dragItems
                    val label = findLabelById(items, labelId) ?: return
                    val currentId = selectedId.value
                    // When the label was not the selected one, the snapshot from the gesture's
                    // start is pushed; when it was selected and selectedState is false, the list
                    // held in hasInitialSelectionState is pushed instead.
                    if (currentId == null || currentId != labelId) {
                        pushHistory(history, before)
                    } else if (!selectedState.value) {
                        pushHistory(history, hasInitialSelectionState.value)
                    }
                    items.remove(label)
                    selectedId.value = null
                    hoveredId.value = null
                    transformState.value = false
                }
                3 -> {
                    // Tapping a different label commits any current selection and then opens that
                    // label with resetEditor.
                    if (hitId != null && hitId != selectedId.value) {
                        if (selectedId.value != null) {
                            commitSelection(
                                items,
                                selectedIdState,
                                hasInitialSelectionState,
                                selectedState,
                                selectedListState,
                                hoveredIdState,
                                transformState,
                            )
                        }
                        // The label is looked up again because commitSelection is given items.
                        if (findLabelById(items, hitId) != null) {
                            resetEditor(
                                selectedIdState,
                                hoveredIdState,
                                selectedState,
                                hasInitialSelectionState,
                                transformState,
                                items,
                                dragStartedState,
                                hitId,
                                false,
                                items.toList(),
                            )
                        }
                    }
                }
                else -> {
                    // A tap on empty space with a label selected or hovered only deselects, and
                    // adds nothing.
                    if (hadInitialSelection) {
                        if (selectedId.value != null) {
                            commitSelection(
                                items,
                                selectedIdState,
                                hasInitialSelectionState,
                                selectedState,
                                selectedListState,
                                hoveredIdState,
                                transformState,
                            )
                        } else {
                            hoveredId.value = null
                        }
                    } else if (bounds.contains(lastPosition)) {
                        // Tap on empty space adds a new blank label there
                        val newId = transformingState.value
                        transformingState.value = newId + 1L
                        // The contains check above guards this non-null assertion.
                        val position = toNormalizedOffset(bounds, lastPosition)!!
                        items.add(TextLabel(newId, "", position, showCursorState.value, fallbackIdState.value))
                        resetEditor(
                            selectedIdState,
                            hoveredIdState,
                            selectedState,
                            hasInitialSelectionState,
                            transformState,
                            items,
                            dragStartedState,
                            newId,
                            true,
                            dragItems,
                        )
                    }
                }
            }
            return
        }

        // After a pinch without a drag, the pinch target is the label that changed; otherwise it
        // is the hit label.
        val targetId = if (transforming && !handleDragged) fallbackId else hitId
        // List equality compares elements, so a history entry is pushed only when the list really
        // changed and the change was not to the label that is currently selected.
        if ((selectedId.value == null || targetId != selectedId.value) && items.toList() != dragItems) {
            pushHistory(history, dragItems)
        }
        // After a drag with nothing selected, the dragged label stays hovered if it still exists.
        if (handleDragged && selectedId.value == null && hitId != null && findLabelById(items, hitId) != null) {
            hoveredId.value = hitId
        }
    }
}
