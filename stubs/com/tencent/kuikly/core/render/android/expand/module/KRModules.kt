// Stand-in for the UI framework's other render-side modules the tree names (KRNetworkModule, KRLogModule, KRMemoryCacheModule, KRFileModule, KRPerformanceModule).
package com.tencent.kuikly.core.render.android.expand.module

import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule

class KRNetworkModule : KuiklyRenderBaseModule()

class KRLogModule : KuiklyRenderBaseModule()

class KRMemoryCacheModule : KuiklyRenderBaseModule()

class KRFileModule : KuiklyRenderBaseModule()

class KRPerformanceModule : KuiklyRenderBaseModule()
