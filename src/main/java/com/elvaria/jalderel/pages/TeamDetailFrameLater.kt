package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Same delegation as paintTeamDetailFrame: it calls paintJalderelFrame with no arguments.
 */
suspend fun paintTeamDetailFrameLater() = paintJalderelFrame()
