/*
 * Defers a no-argument call to either a template-editor line handler or an attachment-removal
 * handler. The values it needs sit in four fields whose runtime types depend on which constructor
 * built the object. invoke casts the fields back to the types its branch expects.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import ai.template.AiTemplateStructure;

import ld.b0_2;
import zc.a_2;
import zc.c_2;

public final class DeferredActionLambda implements a_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    public final int index;
    public final Object owner;
    public final Object callback;
    public final Object label;

    /**
     * Always yields kind 2, the default branch, with owner holding a b0_2 and callback and label
     * holding MutableStates.
     */
    public DeferredActionLambda(int index, b0_2 owner, MutableState callback, MutableState label) {
        this.kind = 2;
        this.index = index;
        this.owner = owner;
        this.callback = callback;
        this.label = label;
    }

    /**
     * Kind must be 0 or 1 here. The default branch would cast these fields to the first
     * constructor's types and throw ClassCastException.
     */
    public DeferredActionLambda(c_2 owner, AiTemplateStructure callback, int index, int kind, String label) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.index = index;
        this.label = label;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onLineAlignChange((c_2) this.owner, (AiTemplateStructure) this.callback, this.index, (String) this.label);
            }
            case 1: {
                return AiTemplatePagesKt$TemplateEditor$2$1$1.onLinePositionChange((c_2) this.owner, (AiTemplateStructure) this.callback, this.index, (String) this.label);
            }
            default: {
                return AccountPagesKt$ZhujAiV2$19$1$10$2$1$1.removeAttachment(this.index, (b0_2) this.owner, (MutableState) this.callback, (MutableState) this.label);
            }
        }

    }
}
