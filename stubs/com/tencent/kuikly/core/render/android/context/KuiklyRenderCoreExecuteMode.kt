// Stand-in for the UI framework's core execute modes (com.tencent.kuikly.core.render.android.context); the stand-in always runs the core in-process.
package com.tencent.kuikly.core.render.android.context

interface KuiklyRenderCoreExecuteModeBase

enum class KuiklyRenderCoreExecuteMode : KuiklyRenderCoreExecuteModeBase {
    JVM,
}
