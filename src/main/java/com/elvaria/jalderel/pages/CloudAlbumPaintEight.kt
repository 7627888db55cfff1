package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Callable object whose whole body is one paintJalderelFrame call.
 */
internal class CloudAlbumPaintEight {
    suspend operator fun invoke() {
        paintJalderelFrame()
    }
}
