/*
 * Packs a Function1, an AiTemplateStructure and an int into a no-argument action. On invoke it
 * passes all three, in that order, to one of four template-editor functions chosen by the variant.
 */
package com.elvaria.jalderel.pages;

import ai.template.AiTemplateStructure;

import zc.ClickAction;
import zc.Function1;

public final class TemplateEditorThunk implements ClickAction {
    public final int variant;

    public final Function1 composerHolder;

    public final AiTemplateStructure itemHolder;

    public final int index;

    /**
     * The index comes third and the variant fourth, and because both are ints, the compiler cannot
     * catch a call site that swaps them.
     */
    public TemplateEditorThunk(Function1 function1, AiTemplateStructure aiTemplateStructure, int i, int i2) {
        this.variant = i2;
        this.composerHolder = function1;
        this.itemHolder = aiTemplateStructure;
        this.index = i;
    }

    @Override // zc.ClickAction
    public final Object invoke() {
        // Values above 2, and negative ones too, all call onPhotoColumnsChange, and no branch uses
        // composerHolder except to pass it along.
        switch (variant) {
            case 0:
                AiTemplateStructure s = itemHolder;
                int idx = index;
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onRemoveField(composerHolder, s, idx);
            case 1:
                AiTemplateStructure s2 = itemHolder;
                int idx2 = index;
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onRemoveLine(composerHolder, s2, idx2);
            case 2:
                AiTemplateStructure s3 = itemHolder;
                int idx3 = index;
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onUpdateField(composerHolder, s3, idx3);
            default:
                AiTemplateStructure s4 = itemHolder;
                int idx4 = index;
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onPhotoColumnsChange(composerHolder, s4, idx4);
        }
    }
}
