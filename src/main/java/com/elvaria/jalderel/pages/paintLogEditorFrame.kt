package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

suspend fun paintLogEditorFrame() {
    // This only delegates to paintJalderelFrame and adds no editor frame logic here.
    paintJalderelFrame()
}
