package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Invoked as a function; all drawing work is delegated to paintJalderelFrame.
 */
internal class CloudAlbumPaintOne {
    suspend operator fun invoke() {
        paintJalderelFrame()
    }
}
