// Stand-in for the framework add-on's render-side camera module (com.tencent.kuiklybase.android.KRCameraModule); the pages call none of its methods.
package com.tencent.kuiklybase.android

import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule

class KRCameraModule : KuiklyRenderBaseModule()
