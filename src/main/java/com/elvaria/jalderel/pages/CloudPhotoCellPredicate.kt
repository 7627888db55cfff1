/*
 * True once a painter state is final, meaning ready or failed.
 */
package com.elvaria.jalderel.pages

import painter.PainterFailed
import painter.PainterReady
import painter.PainterState

internal fun isPainterSettled(state: PainterState): Boolean = state is PainterReady || state is PainterFailed
