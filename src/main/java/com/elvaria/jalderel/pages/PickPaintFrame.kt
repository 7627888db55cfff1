package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/** 挂起到 Jalderel 画完一帧后再继续。 */
internal suspend fun paintPickFrame() = paintJalderelFrame()
