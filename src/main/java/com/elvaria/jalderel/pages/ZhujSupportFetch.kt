/*
 * Fetches support messages for the session id in the shared reference and returns the untyped
 * result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.support
import kotlin.jvm.internal.Ref

internal suspend fun zhujSupportFetch(activeId: Ref.ObjectRef<String>): Any? {
    return ZhujJalderelServices.support().getSupportMessage(activeId.element)
}
