package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.requireApi
import com.elvaria.jalderel.data.zhujCall
import kotlin.jvm.internal.Ref.ObjectRef

// nextDefaultId is read when the call runs, not when it is created
suspend fun locateForProjectLogoDefault(selectedId: String, nextDefaultId: ObjectRef<String?>) = zhujCall {
    // Whatever element holds at this point is passed on, including null if nothing has been
    // assigned.
    ZhujJalderelServices.requireApi().fetchWatermarkLogo(selectedId, nextDefaultId.element.orEmpty())
}
