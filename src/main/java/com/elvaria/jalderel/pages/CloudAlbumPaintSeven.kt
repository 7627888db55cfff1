package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Invoked as a function; suspends while paintJalderelFrame runs, adding nothing.
 */
internal class CloudAlbumPaintSeven {
    suspend operator fun invoke() {
        paintJalderelFrame()
    }
}
