// Stand-in for the UI framework's font style (com.tencent.kuikly.core.views.FontStyle) passed to the host's font adapter.
package com.tencent.kuikly.core.views

enum class FontStyle {
    NORMAL,
    ITALIC,
}
