/*
 * Closes the support session whose id is currently held in the shared reference.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.support
import kotlin.jvm.internal.Ref

internal suspend fun zhujSupportClose(activeId: Ref.ObjectRef<String>) {
    ZhujJalderelServices.support().closeSession(activeId.element)
}
