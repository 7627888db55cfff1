// Stand-in for the UI framework's text length limit kinds (com.tencent.kuikly.core.views.LengthLimitType).
package com.tencent.kuikly.core.views

enum class LengthLimitType {
    BYTE,
    CHARACTER,
    VISUAL_WIDTH,
}
