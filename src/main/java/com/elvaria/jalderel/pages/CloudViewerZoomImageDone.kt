package com.elvaria.jalderel.pages

import kotlinx.coroutines.flow.first

// Suspends until the painter's state flow emits a finished state and returns that state.
internal suspend fun collectPainterFlow(painter: c6.f_2) =
    (painter as g7.m_2).e.first { isPainterDone(it) }
