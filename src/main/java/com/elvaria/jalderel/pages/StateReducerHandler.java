/*
 * Pairs one captured receiver with a kind and applies it to the argument of each call, casting
 * both to the types the chosen helper needs. Kinds 0 to 3 combine an AiV2Message with a
 * StringBuilder, Document, ErrorEvent or NeedProject. Kinds 4 to 6 and the default serve
 * watermark, template and team code.
 */
package com.elvaria.jalderel.pages;

import ai.template.AiTemplatePhotoArea;
import ai.template.AiV2Message;
import ai.template.Document;
import ai.template.ErrorEvent;
import ai.template.NeedProject;

import androidx.compose.runtime.State;

import d8.b_2;

import kotlin.jvm.functions.Function1;

public final class StateReducerHandler implements Function1 {
    /**
     * Its runtime type must match kind, because the cast only happens when invoke runs.
     */
    public final Object receiver;
    public final int kind;

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                return AccountPagesKt$ZhujAiV2$10$1.appendText((StringBuilder)this.receiver, (AiV2Message)arg);
            }
            case 1: {
                return AccountPagesKt$ZhujAiV2$10$1.applyDocument((Document)this.receiver, (AiV2Message)arg);
            }
            case 2: {
                return AccountPagesKt$ZhujAiV2$10$1.applyError((ErrorEvent)this.receiver, (AiV2Message)arg);
            }
            case 3: {
                return AccountPagesKt$ZhujAiV2$10$1.applyNeedProject((NeedProject)this.receiver, (AiV2Message)arg);
            }
            case 4: {
                return ZhujWatermarkCameraKt.buildBrandMark((InkBox)this.receiver, (b_2)arg);
            }
            case 5: {
                return AccountPagesKt.applyWatermarkStyle((WatermarkPageViewModel)this.receiver, (WatermarkStyle)arg);
            }
            case 6: {
                // The receiver is cast to a boxed Double here, so a primitive passed to the
                // constructor is autoboxed on the way in.
                return AiTemplatePagesKt.applyPhotoPlaceholderHeight((Double)this.receiver, (AiTemplatePhotoArea)arg);
            }
        }
        // Every kind other than 0 to 6 casts the receiver to State and the argument to b_2.
        return TeamPagesKt.applyTeamLayer((State)this.receiver, (b_2)arg);
    }

    public StateReducerHandler(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }
}
