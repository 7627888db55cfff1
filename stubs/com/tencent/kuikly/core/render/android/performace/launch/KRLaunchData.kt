// Stand-in for the UI framework's launch timing data (com.tencent.kuikly.core.render.android.performace.launch.KRLaunchData).
package com.tencent.kuikly.core.render.android.performace.launch

class KRLaunchData(val pageName: String, val firstPaintCostMs: Long)
