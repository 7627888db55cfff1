/*
 * Holds two captured values and applies one of thirteen functions to them plus one call-time
 * argument. Each case casts first and second to its own types, so the kind decides how the stored
 * objects are read. Every case passes first before second except kind 12, which passes second
 * first.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import app.model.AiDraftFields;
import app.model.LogEntry;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.List;

import ai.template.Done;

import zc.c_2;

/** One-argument callback holding two captured values; {@code kind} selects the body. */
public final class PairedLambda implements c_2 {
    /**
     * Any value outside 0 to 11 runs applyNote. The kind 12 constructor and the general one given
     * 12 or more therefore behave alike.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public PairedLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * arg1 is cast per case: an Integer for kind 0, a Boolean for 8 and 10, a LogListUiState for 3
     * to 5, and a String for 2 and for 12 and above.
     */
    @Override
    public final Object invoke(Object arg1) {
        switch (kind) {
            case 0: return AccountPagesKt$ScientificCalc$1.onSingleOpSelected((List) first, (MutableState) second, (Integer) arg1);
            case 1: return AccountPagesKt$ZhujAiV2$10$1.appendMessage((Done) first, (String) second, (ai.template.AiV2Message) arg1);
            case 2: return AiTemplatePagesKt$TemplateEditor$2$1$1.onTitleChange((c_2) first, (ai.template.AiTemplateStructure) second, (String) arg1);
            case 3: return LogListViewModel$confirmDelete$1.withRemovedLog((List) first, (LogEntry) second, (LogListUiState) arg1);
            case 4: return LogListViewModel$loadTemplate$1.withTemplateTitle((app.model.LogTemplateRecord) first, (String) second, (LogListUiState) arg1);
            case 5: return LogListViewModel$requestWechatShare$3.withPdfPath((PdfFile) first, (String) second, (LogListUiState) arg1);
            case 6: return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$10$1.updateField((AiSectionRow) first, (String) second, (AiDraftFields) arg1);
            case 7: return LogPagesKt$ZhujLogPreview$3$1$3$1$1$2.addPhotoItems((LogEntry) first, (ZhujNav) second, (m6.x_2) arg1);
            case 8: return ZhujWatermarkCameraKt.onCameraPermissionResult((CameraHolder) first, (zc.a_2) second, (Boolean) arg1);
            case 9: return AuthPagesKt.observeLifecycleForModel((ea.f_2) first, (LoginViewModel) second, (DisposableEffectScope) arg1);
            case 10: return ShellPagesKt.profileToggle((ZhujNav) first, (MutableState) second, (Boolean) arg1);
            case 11: return ZhujWatermarkCameraKt.ownerModeSwitch((c_2) first, (ld.b0_2) second, (WatermarkOwnerMode) arg1);
            default: return ZhujWatermarkCameraKt.applyNote((MutableState) second, (ld.b0_2) first, (String) arg1);
        }
    }

    /**
     * Fixes kind 12. It takes the MutableState first, mirroring the order applyNote receives them,
     * while storing the ld.b0_2 in first.
     */
    public PairedLambda(MutableState second, ld.b0_2 first) {
        this.kind = 12;
        this.second = second;
        this.first = first;
    }
}
