/*
 * Maps each permission purpose kind to a Chinese title and explanation, shows them in a
 * grant/cancel dialog, and supplies a remembered gate. PermissionPurposeGateHost reads
 * gate.pending: granting calls gate.confirm, which clears the request and then runs its stored
 * action, while cancelling calls gate.clear, which discards the action without running it.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun PermissionPurposeDialog(kind: PermissionPurposeKind, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val copy = permissionPurposeCopy(kind)
    AuthChoiceDialog(
        title = copy.title,
        body = copy.body,
        confirm = "授予权限",
        onConfirm = onConfirm,
        dismiss = "取消",
        onDismiss = onDismiss
    )
}

/**
 * 有待确认的权限申请时显示用途说明对话框。
 */
@Composable
fun PermissionPurposeGateHost(gate: PermissionPurposeGate) {
    // pending is Compose state, so the host recomposes and shows or hides the dialog whenever the
    // gate sets or clears it.
    val p = gate.pending ?: return
    PermissionPurposeDialog(
        kind = p.kind,
        onConfirm = { gate.confirm() },
        onDismiss = { gate.clear() }
    )
}

/**
 * The when has no else branch, so every new kind needs its own branch here to compile.
 */
fun permissionPurposeCopy(kind: PermissionPurposeKind): PermissionPurposeCopy =
    when (kind) {
        // The five camera kinds share one title and differ only in body text.
        PermissionPurposeKind.CameraSupport ->
            PermissionPurposeCopy(
                "需要使用相机权限",
                "用于在线客服拍照发送图片，以便客服查看现场情况并处理您的问题。",
            )
        PermissionPurposeKind.CameraWatermark ->
            PermissionPurposeCopy(
                "需要使用相机权限",
                "用于工程现场水印拍照，拍摄施工现场照片并添加水印后保存上传。",
            )
        PermissionPurposeKind.CameraLog ->
            PermissionPurposeCopy(
                "需要使用相机权限",
                "用于写日志拍照添加现场照片，记录施工过程并随日志保存。",
            )
        PermissionPurposeKind.CameraTemplate ->
            PermissionPurposeCopy(
                "需要使用相机权限",
                "用于拍摄空白表格或模板图片，识别栏目结构后保存为项目/个人模板。",
            )
        PermissionPurposeKind.CameraAi ->
            PermissionPurposeCopy(
                "需要使用相机权限",
                "用于 AI 助手拍照上传图片，以便识别图片内容并回答您的问题。",
            )
        PermissionPurposeKind.MicSupport ->
            PermissionPurposeCopy(
                "需要使用麦克风权限",
                "用于在线客服按住说话发送语音，以便客服听取您的问题并回复。",
            )
        PermissionPurposeKind.MicLog ->
            PermissionPurposeCopy(
                "需要使用麦克风权限",
                "用于「说一分钟写日志」录音，将语音整理成施工日志草稿。",
            )
        PermissionPurposeKind.MicAi ->
            PermissionPurposeCopy(
                "需要使用麦克风权限",
                "用于 AI 助手语音输入，将您说的话转成文字后继续对话。",
            )
        PermissionPurposeKind.NotificationReminder ->
            PermissionPurposeCopy(
                "需要使用通知权限",
                "用于写日志提醒通知，在您设定的时间提醒填写施工日志。",
            )
    }

/**
 * remember keeps one gate per composition site, so a pending request survives recomposition
 * instead of being lost to a fresh gate.
 */
@Composable
fun rememberPermissionPurposeGate(): PermissionPurposeGate = remember { PermissionPurposeGate() }
