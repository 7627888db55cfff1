package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Each call paints exactly one frame through paintJalderelFrame.
 */
internal suspend fun kotlinx.coroutines.CoroutineScope.profileModalFrameLoop()
{
	paintJalderelFrame()
}
