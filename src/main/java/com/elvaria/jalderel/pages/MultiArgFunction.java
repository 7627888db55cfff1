/*
 * Single-argument callback that holds three untyped objects and, depending on variant, casts them
 * and the incoming argument to the types one of ten handlers needs. Cases 0 to 8 route to account,
 * log, project, shell and watermark-camera page functions, and any other variant reaches
 * ZhujWatermarkCameraKt.fieldListItems. The incoming value also changes type by branch: an Integer
 * in cases 0 to 2, a String in 3 and 4, a ResultArgs in 5, an x_2 in 6, 7 and the default, and a
 * WatermarkStyle in 8.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import app.model.LogTemplateField;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.List;

import ld.b0_2;
import m6.x_2;
import util.lazy.ResultArgs;
import kotlin.jvm.functions.Function1;

/** 单参回调，按 variant 转型并分派 */
public final class MultiArgFunction implements Function1 {
    public final int variant;
    public final Object first;
    public final Object third;
    public final Object second;
    /**
     * Stores each object in the slot of the same name, and the caller picks the variant.
     */
    public MultiArgFunction(int variant, Object first, Object third, Object second, boolean flag) {
        this.variant = variant;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Fixes variant 3 and stores the review, row and state in the third, second and first slots,
     * which are the slots case 3 reads.
     */
    public MultiArgFunction(AiReview third, AiSectionRow second, MutableState first) { variant = 3;
        this.third = third; this.second = second; this.first = first; }

    /**
     * Unlike the first constructor, this one stores its first argument in the third slot and its
     * second argument in the first slot. For case 0, for example, the caller passes the List first
     * and the MutableState that case 0 reads from the first slot second.
     */
    public MultiArgFunction(Object first, Object third, Object second, int variant) { this.variant = variant;
        this.first = third; this.third = first; this.second = second; }

    /**
     * A p0 of the wrong type for the chosen branch throws ClassCastException at the cast, before
     * the handler runs.
     */
    @Override public Object invoke(Object p0) {
        switch (variant) {
            // Only case 8 reads first as a WatermarkCameraViewModel and third as a Function1.
            case 8: {
                Function1 onSelect = (Function1)this.third;
                WatermarkCameraViewModel viewModel = (WatermarkCameraViewModel)this.first;
                b0_2 scope = (b0_2)this.second;
                return  ZhujWatermarkCameraKt.handleStyleSelect(onSelect,viewModel,scope,(WatermarkStyle)p0);
            }
            case 7: return  ShellPagesKt.onHomeBodyAction((MutableState)this.first,(ZhujNav)this.third,(MutableState)this.second,(x_2)p0);
            case 6: {
                List thirdList = (List)this.third;
                List firstList = (List)this.first;
                ZhujNav nav = (ZhujNav)this.second;
                return  ShellPagesKt.homeListItems(thirdList,firstList,nav,(x_2)p0);
            }
            case 5: return  LogPagesKt.handleReviewResult((ZhujNav)this.third,(String)this.first,(String)this.second,(ResultArgs)p0);
            case 4: {
                Function1 onChange = (Function1)this.first;
                List fields = (List)this.third;
                LogTemplateField field = (LogTemplateField)this.second;
                return  ProjectPagesKt$TemplateSection$1.renameField(onChange,fields,field,(String)p0);
            }
            case 3: {
                 AiReview review = (AiReview)this.third;
                 AiSectionRow row = (AiSectionRow)this.second;
                 MutableState state = (MutableState)this.first;
                 return  LogPagesKt$ZhujAiLog$4$1$2$3$1$1$10$1.editSectionText(review,row,state,(String)p0);
            }
            // Cases 1 and 2 both read first and second as MutableState holders but pass them in
            // different argument positions, so check the target signature before reusing a slot.
            case 2: return  LogPagesKt$ZhujAiLog$4$1$2$3$1$1$10$1.selectSectionIndex((AiReview)this.third,(MutableState)this.first,(MutableState)this.second,(Integer)p0);
            case 1: {
                b0_2 scope = (b0_2)this.third;
                MutableState firstState = (MutableState)this.first;
                MutableState secondState = (MutableState)this.second;
                return  AccountPagesKt$ZhujAiV2$19$9.selectChoice((Integer)p0,scope,firstState,secondState);
            }
            case 0: return  AccountPagesKt$SlopeCalc$2.applyPreset((List)this.third,(MutableState)this.first,(MutableState)this.second,(Integer)p0);
            default: return  ZhujWatermarkCameraKt.fieldListItems((List)this.third,(String)this.first,(Function1)this.second,(x_2)p0);
        }
        }
}
