// Stand-in for the UI framework's performance types (com.tencent.kuikly.core.render.android.performace: KRMonitorType, KRPerformanceData).
package com.tencent.kuikly.core.render.android.performace

enum class KRMonitorType {
    LAUNCH,
    FRAME,
    MEMORY,
}

class KRPerformanceData(val pageName: String)
