package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

// 代理页重绘体：委托 [paintJalderelFrame]。
private suspend fun repaintFrame() = paintJalderelFrame()
