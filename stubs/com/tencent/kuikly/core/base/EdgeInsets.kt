// Stand-in for the UI framework's EdgeInsets (com.tencent.kuikly.core.base.EdgeInsets), in dp.
package com.tencent.kuikly.core.base

data class EdgeInsets(val top: Float, val left: Float, val bottom: Float, val right: Float)
