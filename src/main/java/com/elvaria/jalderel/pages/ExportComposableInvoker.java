/*
 * Wraps one of three composables as a Function2. The constructor that takes a SavedExport fixes
 * kind 2, which renders savedExportRow. The constructor that takes an AiTemplateStructure takes
 * kind from the caller: 0 renders editTemplateContent and 1 renders templateEditor. The second
 * constructor therefore needs kind 0 or 1, because any other value reaches the default branch,
 * whose cast to SavedExport cannot succeed on an AiTemplateStructure.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import lc.Function;

import ai.template.AiTemplateStructure;

import zc.Function0;
import zc.Function1;
import zc.Function2;

public final class ExportComposableInvoker implements Function2 {

    // Selects which composable invoke() renders.
    public final int kind;
    /**
     * Holds a SavedExport for kind 2 and an AiTemplateStructure for kinds 0 and 1.
     */
    public final Object export;
    public final String title;
    public final Function0 action;
    /**
     * subtitle is a Function0 for kind 2 and a String otherwise. leftSlot and rightSlot are
     * declared as lc.Function and are cast to Function0 for kind 2 and to Function1 for kinds 0
     * and 1.
     */
    public final Object subtitle;
    public final Function leftSlot;
    public final Function rightSlot;
    public final int flags;

    /**
     * Always sets kind 2, whatever the other arguments are.
     */
    public ExportComposableInvoker(SavedExport export, String title, Function0 action, Function0 subtitle,
            Function0 leftSlot, Function0 rightSlot, int flags) {
        this.kind = 2;
        this.export = export;
        this.title = title;
        this.action = action;
        this.subtitle = subtitle;
        this.leftSlot = leftSlot;
        this.rightSlot = rightSlot;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0: {
                var export = (AiTemplateStructure)this.export;
                var subtitle = (String)this.subtitle;
                var leftSlot = (Function1)this.leftSlot;
                var rightSlot = (Function1)this.rightSlot;
                var composer2 = (Composer)composer;
                var flags2 = ((Integer)flags).intValue();
                // For the template composables, action is passed after both slot functions. The
                // savedExportRow branch passes it right after title instead.
                return AiTemplatePagesKt.editTemplateContent(export, title, subtitle, leftSlot, rightSlot, action, this.flags, composer2, flags2);
            }
            case 1: {
                var export = (AiTemplateStructure)this.export;
                var subtitle = (String)this.subtitle;
                var leftSlot = (Function1)this.leftSlot;
                var rightSlot = (Function1)this.rightSlot;
                var composer2 = (Composer)composer;
                var flags2 = ((Integer)flags).intValue();
                return AiTemplatePagesKt.templateEditor(export, title, subtitle, leftSlot, rightSlot, action, this.flags, composer2, flags2);
            }
            default: {
                var export = (SavedExport)this.export;
                var subtitle = (Function0)this.subtitle;
                var leftSlot = (Function0)this.leftSlot;
                var rightSlot = (Function0)this.rightSlot;
                var composer2 = (Composer)composer;
                var flags2 = ((Integer)flags).intValue();
                // The stored flags and the runtime flags are passed as separate ints, and the
                // helper decides how to combine them.
                return WorkPagesKt.savedExportRow(export, title, action, subtitle, leftSlot, rightSlot, this.flags, composer2, flags2);
            }
        }
    }

    /**
     * kind comes from the caller. Only 0 and 1 match the AiTemplateStructure that this constructor
     * stores.
     */
    public ExportComposableInvoker(AiTemplateStructure export, String title, String subtitle, Function1 leftSlot, Function1 rightSlot, Function0 action, int flags, int kind) {
        this.kind = kind;
        this.export = export;
        this.title = title;
        this.subtitle = subtitle;
        this.leftSlot = leftSlot;
        this.rightSlot = rightSlot;
        this.action = action;
        this.flags = flags;
    }
}
