/*
 * Routes a two-argument change event to one of six handlers, putting the two captured objects
 * before the event's arguments. Kinds 0 to 4 treat both captured values as MutableState and
 * receive a String or a List plus a String. The default kind treats target as the watermark camera
 * view model, receives two Floats and passes source through as a plain State. The local names
 * differ per branch, but every branch passes target first and source second.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import zc.e_2;

public final class FieldChangeCallback implements e_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    public final Object target;
    public final State source;

    /**
     * source is typed State, but kinds 0 to 4 cast it to MutableState. For those kinds the caller
     * must supply a MutableState, or invoke throws ClassCastException.
     */
    public FieldChangeCallback(Object target, State source, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                MutableState errorState = (MutableState) this.target;
                MutableState messagesState = (MutableState) this.source;
                String fieldLabel = (String) p1;

                return LogPagesKt$ZhujLogEditor$9$1.updateManagerAndRecorder(errorState, messagesState, fieldLabel, (String) p2);
            }
            case 1: {
                MutableState messagesState = (MutableState) this.target;
                MutableState errorState = (MutableState) this.source;
                List list = (List) p1;

                return AccountPagesKt.buildCloudLibrarySearch(messagesState, errorState, list, (String) p2);
            }
            case 2: {
                MutableState errorState = (MutableState) this.target;
                MutableState pendingState = (MutableState) this.source;
                List list = (List) p1;

                return AccountPagesKt.cloudTrashConfirm(errorState, pendingState, list, (String) p2);
            }
            case 3: {
                MutableState messagesState = (MutableState) this.target;
                MutableState errorState = (MutableState) this.source;
                String fieldLabel = (String) p1;

                return WorkPagesKt.updateFieldText(messagesState, errorState, fieldLabel, (String) p2);
            }
            case 4: {
                MutableState errorState = (MutableState) this.target;
                MutableState pendingState = (MutableState) this.source;
                String fieldLabel = (String) p1;

                return WorkPagesKt.updatePendingText(errorState, pendingState, fieldLabel, (String) p2);
            }
            default: {
                WatermarkCameraViewModel model = (WatermarkCameraViewModel) this.target;
                // Null Float arguments throw NullPointerException on unboxing.
                float size = ((Float) p1).floatValue();
                float offset = ((Float) p2).floatValue();

                return ZhujWatermarkCameraKt.shellCropChange(model, this.source, size, offset);
            }
        }

    }
}
