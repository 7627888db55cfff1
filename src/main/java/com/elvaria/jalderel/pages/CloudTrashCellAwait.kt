/*
 * Suspends until a trash grid painter's image load ends as either ready or failed.
 */
package com.elvaria.jalderel.pages

import graphics.path.AsyncImagePainter
import kotlinx.coroutines.flow.first
import painter.GridPainter
import painter.PainterState

private suspend fun awaitCloudTrashPainter(painter: GridPainter): PainterState {
    // The cast throws ClassCastException unless the painter is an AsyncImagePainter.
    return (painter as AsyncImagePainter).state
            .first { isTrashPainterSettled(it) }
}
