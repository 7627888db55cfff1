/*
 * Sends a media URL as a voice or image support message, tied to the active session if there is
 * one.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.support
import kotlin.jvm.internal.Ref.ObjectRef

private class SupportSendMedia(
    private val url: String,
    private val duration: Int?,
    private val activeId: ObjectRef<String>,
    private val action: MutableState<String>,
) {
    suspend operator fun invoke(): Any? {
        // Any action other than "voice" is sent as an image.
        val type = if (action.value == "voice") "voice" else "image"
        // Read at call time, so an id set after construction is still used.
        val activeStr = activeId.element
        // A blank session id means no active session yet.
        val active = if (activeStr.isBlank()) null else activeStr
        return ZhujJalderelServices.support().sendSupportMedia(type, url, duration, active)
    }
}
