package com.elvaria.jalderel.pages

/**
 * 标记图层的手势目标：当前归一化位置 + 卡片画布像素尺寸 + 预览宽高（用于像素↔归一化）。
 * 拖动改 [normX]/[normY]，双指改 [zoom]。
 */
class MarkGesture {
    /** 卡片画布像素宽/高，用于像素↔归一化换算。 */
    var cardW = 1f;  var cardH = 1f
    /** 中心点归一化位置 0..1。 */
    var normX = 0.04f; var normY = 0.06f
    /** 缩放：1 为原始大小。 */
    var zoom = 1f
    /** 预览（图层缩放基准）宽/高。 */
    var previewW = 1f; var previewH = 1f
    /** 归一化位置变更回调。 */
    var onNorm: (Float, Float) -> Unit = { _, _ -> }
    /** 缩放变更回调，同上。 */
    var onZoom: (Float) -> Unit = { _ -> }
}
