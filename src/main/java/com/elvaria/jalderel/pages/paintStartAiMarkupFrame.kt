package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

suspend fun paintStartAiMarkupFrame() {
    // This only delegates to paintJalderelFrame and adds no state of its own.
    paintJalderelFrame()
}
