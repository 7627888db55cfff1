/*
 * Sends the trimmed message text to support under the current session id, if there is one.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.support
import kotlin.jvm.internal.Ref

internal suspend fun zhujSupportSend(
    activeId: Ref.ObjectRef<String>,
    message: MutableState<String>,
): Any? {
    // The message state itself is not cleared here.
    val text = message.value.trim()
    // A blank id is passed as null, so the send goes out without a session id.
    val id = activeId.element.let { if (it.isBlank()) null else it }
    return ZhujJalderelServices.support().sendSupportMessage(text, id)
}
