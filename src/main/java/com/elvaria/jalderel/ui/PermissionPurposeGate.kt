/*
 * Holds at most one pending permission request as Compose state. runCamera and runMic either run
 * the action at once or store it, and confirm or clear then resolves it.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.bridge.ZhujNativeModule

/**
 * 高级权限「先说明再申请」门面：已授权时直接执行，否则先记录待确认的申请以弹出用途说明。
 */
class PermissionPurposeGate {
    /**
     * A new request replaces any unresolved earlier one, whose action never runs.
     */
    var pending: PermissionPurposePending? by mutableStateOf(null)
        private set

    fun clear() {
        pending = null
    }

    fun confirm() {
        val p = pending ?: return
        // Cleared before proceed runs, so a request that proceed itself makes is not wiped.
        pending = null
        p.proceed()
    }

    fun runCamera(native: ZhujNativeModule, kind: PermissionPurposeKind, proceed: () -> Unit) {
        // Only the exact string "granted" counts as granted.
        if (native.cameraPermission() == "granted") {
            proceed()
        } else {
            pending = PermissionPurposePending(kind, proceed)
        }
    }

    fun runMic(native: ZhujNativeModule, kind: PermissionPurposeKind, proceed: () -> Unit) {
        if (native.micPermission() == "granted") {
            proceed()
        } else {
            pending = PermissionPurposePending(kind, proceed)
        }
    }
}
