/*
 * Renders one cell of a lazy photo grid for the photo at the given index of the current list,
 * passing its select-mode and selected flags to the cell. Three remembered callbacks are attached
 * to the cell. The first is a click action. The second is a positioning handler that stores the
 * cell's bounds, relative to the grid, in a shared map keyed by photo id. The third is a drag
 * handler that gets the drag states, that map and the grid coordinates. Each callback is rebuilt
 * only when one of its keyed inputs changes. The companion functions hold the click logic (toggle
 * selection or open a preview) and the bounds recording.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import graphics.path.EmptyModifier
import app.watermark.AppUtils
import j7.EventArgs
import j7.GuideHole
import n6.LazyGridItemScope
import app.pointer.PointerBinder
import app.state.ClickEvent
import app.state.ClickModifiers
import y3.JalderelComposeNodes

internal class CloudPhotoCellContent(
    private val current: List<CloudLibraryPhoto>,
    private val onDragHit: State<((GuideHole?, ClickEvent) -> Unit)?>,
    private val endDrag: State<(() -> Unit)?>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<String>>,
    private val previewPhotos: MutableState<List<CloudLibraryPhoto>?>,
    private val previewId: MutableState<String?>,
    private val cellBounds: SnapshotStateMap<String, GuideHole>,
    private val gridCoords: MutableState<ClickEvent?>,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // If the caller did not report whether index changed, it is compared with the stored value
        // here, so the skip check below reflects the real index.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if ((composer.changed(index))) 32 else 16)
        }
        // The body is skipped only when index is unchanged and the composer allows skipping;
        // otherwise the cell recomposes.
        if ((dirty and 0x0091) == 144) {
            if (composer.skipping) {
                composer.skipToGroupEnd();
                return
            }
        }
        if (isTraceInProgress()) {
            traceEventStart(80365790, dirty, -1, "com.elvaria.jalderel.pages.ZhujCloudLibrary.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AccountPages.kt:9581)");
        }
        // index must lie within current; an out-of-range index throws IndexOutOfBoundsException.
        val photo = current.get(index)
        val inSelectMode = this.selectMode.value
        // Reading both states here makes the cell recompose whenever select mode or the selection
        // set changes.
        val isSelected = this.selectedIds.value.contains(photo.id)
        composer.startReplaceGroup(-1100702508)
        // The photo and the list instance are both keys because the click action captures both. A
        // new list with equal contents but a different instance still rebuilds the action.
        val clickChanged = composer.changed(photo) or composer.changedInstance(current)
        val rememberedClick = composer.rememberedValue()
        val onClick = (if (clickChanged || rememberedClick === Composer.Empty) {
            val clickAction = PageActionDispatcher(
                photo,
                current,
                selectMode,
                selectedIds,
                previewPhotos,
                previewId,
                2,
            )
            composer.updateRememberedValue(clickAction)
            clickAction
        } else {
            rememberedClick
        }) as () -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1100665982)
        val photoChanged = composer.changed(photo)
        val rememberedPositioned = composer.rememberedValue()
        val onPositioned = (if (photoChanged || rememberedPositioned === Composer.Empty) {
            // Rebuilt only for a new photo; the map and the grid-coordinate state are the same
            // holders on every pass.
            val cloudPhotoHandler = CloudPhotoHandler(cellBounds, photo, gridCoords, 0)
            composer.updateRememberedValue(cloudPhotoHandler)
            cloudPhotoHandler
        } else {
            rememberedPositioned
        }) as (ClickEvent) -> Unit
        composer.endReplaceGroup()
        val modifier = ClickModifiers.onPositioned(EmptyModifier, onPositioned)
        val id = photo.id
        composer.startReplaceGroup(-1100629467)
        // The keys are the two State holders themselves, not the lambdas they currently hold. A
        // new lambda placed in the same holder therefore does not rebuild the handler.
        val dragChanged = composer.changed(onDragHit) or composer.changed(photo) or composer.changed(endDrag)
        val rememberedDrag = composer.rememberedValue()
        val dragBlock = (if (dragChanged || rememberedDrag === Composer.Empty) {
            val dragHandler = CloudPhotoDragHandler(onDragHit, photo, endDrag, cellBounds, gridCoords, null)
            composer.updateRememberedValue(dragHandler)
            dragHandler
        } else {
            rememberedDrag
        }) as (Any?, Any?) -> Unit
        composer.endReplaceGroup()
        CloudPhotoCell(
            photo,
            inSelectMode,
            isSelected,
            onClick,
            null,
            PointerBinder.bind(modifier, id, dragBlock),
            composer,
            24576,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd();
        }
    }

    companion object {
        // In select mode a click toggles the photo's selection, otherwise it opens the preview.
        internal fun onPhotoClick(
            photo: CloudLibraryPhoto,
            list: List<CloudLibraryPhoto>,
            selectMode: MutableState<Boolean>,
            selectedIds: MutableState<Set<String>>,
            previewPhotos: MutableState<List<CloudLibraryPhoto>?>,
            previewId: MutableState<String?>,
        ) {
            if (selectMode.value) {
                // The set is replaced, not mutated, so writing the new value back notifies
                // readers. Example: with {a, b}, clicking b gives {a} and clicking c gives {a, b,
                // c}.
                var value = selectedIds.value;
                if (value.contains(photo.id)) {
                    value = value - photo.id
                } else {
                    value = value + photo.id
                }
                selectedIds.value = value
            } else {
                // The whole list is stored together with the id of the clicked photo.
                previewPhotos.value = list
                previewId.value = photo.id
            }
        }

        // Records the cell's bounds relative to the grid.
        internal fun onCellCoordsChanged(
            cellBounds: SnapshotStateMap<String, GuideHole>,
            photo: CloudLibraryPhoto,
            gridCoords: MutableState<ClickEvent?>,
            coords: ClickEvent,
        ) {
            val grid = gridCoords.value;
            // Nothing is written while the grid has no coordinates or the cell is detached, so any
            // earlier entry for this photo stays as it was.
            if (grid != null) {
                if (coords.isAttached) {
                    // Position of the cell's origin within the grid's coordinate space.
                    val rect = grid.localPositionOf(coords, EventArgs.zero)
                    val id = photo.id
                    val d = coords.size()
                    // Each photo id holds one entry, which a later layout pass overwrites. The
                    // size long is split into its upper and lower 32-bit halves before packFloats,
                    // e.g. 0x0000006400000032 gives 100 and 50.
                    cellBounds.put(
                        id,
                        JalderelComposeNodes.rectOf(
                            rect,
                            AppUtils.packFloats((d shr 32).toInt(), (coords.size() and 0xFFFFFFFFL).toInt()),
                        )
                    );
                }
            }
        }
    }
}
