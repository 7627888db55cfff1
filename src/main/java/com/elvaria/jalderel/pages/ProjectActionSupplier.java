/*
 * Turns a single Function1 target into a no-argument action chosen by kind, so one class serves a
 * project picker, delete dialog mode choices, watermark sheet rows, template sections and work
 * filter modes. invoke passes target to the helper for the stored kind and returns that helper's
 * result. Kinds 0 to 14 each have a case, and every other value goes to ownerModeBar.
 */
package com.elvaria.jalderel.pages;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProjectActionSupplier implements Function0 {
    /**
     * The only captured value; each helper decides what argument it feeds to this callback.
     */
    public final Function1 target;
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return AccountPagesKt$AiV2ProjectPicker$1$1$2$1$1$1.pickNone(this.target);
            }
            case 1: {
                // Kinds 1 and 2 choose between keep and delete modes in the delete account dialog.
                return DeleteAccountDialogsKt$DeleteAccountDialog$1$1$1$1.selectKeepMode(this.target);
            }
            case 2: {
                return DeleteAccountDialogsKt$DeleteAccountDialog$1$1$1$1.selectDeleteMode(this.target);
            }
            case 3: {
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$2.onProjectNameHintRequested(this.target);
            }
            case 4: {
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$8.onRowClick(this.target);
            }
            case 5: {
                return AiTemplatePagesKt.collapseSection(this.target);
            }
            case 6: {
                return AiTemplatePagesKt.toggleSection(this.target);
            }
            case 7: {
                // Kinds 7 to 13 select the work page modes in order: day, week, month, all,
                // pending, done and custom.
                return WorkPagesKt.selectDayMode(this.target);
            }
            case 8: {
                return WorkPagesKt.selectWeekMode(this.target);
            }
            case 9: {
                return WorkPagesKt.selectMonthMode(this.target);
            }
            case 10: {
                return WorkPagesKt.selectAllMode(this.target);
            }
            case 11: {
                return WorkPagesKt.selectPendingMode(this.target);
            }
            case 12: {
                return WorkPagesKt.selectDoneMode(this.target);
            }
            case 13: {
                return WorkPagesKt.selectCustomMode(this.target);
            }
            case 14: {
                return ZhujWatermarkCameraKt.resolveOwnerModeBar(this.target);
            }
        }
        // Default path for any kind outside 0 to 14.
        return ZhujWatermarkCameraKt.ownerModeBar(this.target);
    }

    /**
     * kind is not validated, so an out-of-range number runs ownerModeBar.
     */
    public ProjectActionSupplier(Function1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
