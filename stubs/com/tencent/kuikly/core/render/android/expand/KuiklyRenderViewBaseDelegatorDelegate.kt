// Stand-in for the UI framework's render delegator callbacks (com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate); names follow the host's callers.
package com.tencent.kuikly.core.render.android.expand

import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteModeBase
import com.tencent.kuikly.core.render.android.exception.ErrorReason
import com.tencent.kuikly.core.render.android.performace.KRMonitorType
import com.tencent.kuikly.core.render.android.performace.KRPerformanceData
import com.tencent.kuikly.core.render.android.performace.launch.KRLaunchData

interface KuiklyRenderViewBaseDelegatorDelegate {
    fun softInputMode(): Int? = null

    fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {}

    fun registerExternalRenderView(jalderelRenderExport: IKuiklyRenderExport) {}

    fun registerViewExternalPropHandler(jalderelRenderExport: IKuiklyRenderExport) {}

    fun registerTDFModule(jalderelRenderExport: IKuiklyRenderExport) {}

    fun enablePreloadClass(): Boolean = false

    fun debugLogEnable(): Boolean = false

    fun enableContextReplace(): Boolean = false

    fun onUnhandledException(throwable: Throwable, errorReason: ErrorReason, executeMode: KuiklyRenderCoreExecuteModeBase) {}

    fun onJalderelRenderContentViewCreated() {}

    fun onJalderelRenderViewCreated() {}

    fun onGetLaunchData(data: KRLaunchData) {}

    fun onGetPerformanceData(data: KRPerformanceData) {}

    fun syncRenderingWhenPageAppear(): Boolean = false

    fun syncSendEvent(event: String): Boolean = false

    fun performanceMonitorTypes(): List<KRMonitorType> = emptyList()

    fun useHostDisplayMetrics(): Boolean = false

    fun coreExecuteModeX(): KuiklyRenderCoreExecuteModeBase = KuiklyRenderCoreExecuteMode.JVM

    fun onPageLoadComplete(isSucceed: Boolean, errorReason: ErrorReason?, executeMode: KuiklyRenderCoreExecuteModeBase) {}
}
