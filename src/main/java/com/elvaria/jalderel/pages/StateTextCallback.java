/*
 * Turns one MutableState into a one-argument callback, most often a text-change handler, with kind
 * choosing among thirty handlers. Those handlers cover the calculator, profile, cloud viewer, AI
 * and cloud library screens. The incoming value is cast separately in each branch, so the argument
 * type a caller must pass depends on kind rather than on the class.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import ai.template.AiV2Message;

import kotlin.jvm.functions.Function1;

public final class StateTextCallback implements Function1 {
    // chooses which lambda body invoke runs
    public final int kind;
    /**
     * The only captured value; each handler receives it together with the callback argument.
     */
    public final MutableState state;

    public StateTextCallback(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Most kinds cast value to String. Kind 13 expects an Integer, kinds 20, 21, 24 and 25 a
        // Function1, and kinds 22 and 23 an AiV2Message. A wrong non-null type throws
        // ClassCastException at the cast, while null passes through any of these casts unchanged
        // to the handler.
        switch (this.kind) {
            case 0:
                return AccountPagesKt$AreaCalc$1.setValue(this.state, (String) value);
            case 1:
                return AccountPagesKt$CloudViewer$5$1.toastForWechatResult(this.state, (String) value);
            case 2:
                return AccountPagesKt$CloudViewer$5$1.stringStateSetter(this.state, (String) value);
            case 3:
                return AccountPagesKt$CloudViewer$5$1.stateTextSetter(this.state, (String) value);
            case 4:
                return AccountPagesKt$ProfilePassword$1.setSmsCode(this.state, (String) value);
            case 5:
                return AccountPagesKt$ProfilePassword$1.setOldPassword(this.state, (String) value);
            case 6:
                return AccountPagesKt$ProfilePassword$1.setNewPassword(this.state, (String) value);
            case 7:
                return AccountPagesKt$ProfilePhone$1.setNewPhoneValue(this.state, (String) value);
            case 8:
                return AccountPagesKt$ProfilePhone$1.setCodeValue(this.state, (String) value);
            case 9:
                return AccountPagesKt$RebarCalc$1.setLengthValue(this.state, (String) value);
            case 10:
                return AccountPagesKt$RebarCalc$1.setCountValue(this.state, (String) value);
            case 11:
                return AccountPagesKt$ScientificCalc$1.onFirstValueChange(this.state, (String) value);
            case 12:
                return AccountPagesKt$ScientificCalc$1.onSecondValueChange(this.state, (String) value);
            case 13:
                // Unlike every other branch, this one passes the value before the state.
                return AccountPagesKt$ScientificCalc$1.onBinaryOpSelected((Integer) value, this.state);
            case 14:
                return AccountPagesKt$ScientificCalc$1.onSingleValueChange(this.state, (String) value);
            case 15:
                return AccountPagesKt$SlopeCalc$2.setRise(this.state, (String) value);
            case 16:
                return AccountPagesKt$SlopeCalc$2.setRun(this.state, (String) value);
            case 17:
                return AccountPagesKt$SlopeCalc$2.setAngleInput(this.state, (String) value);
            case 18:
                return AccountPagesKt$UnitCalc$2.setValue(this.state, (String) value);
            case 19:
                return AccountPagesKt$ZhujAiDocPreview$3$1.onLoginResult(this.state, (String) value);
            case 20:
                // Kinds 20 to 25 all go to the same group of AI handlers and are the only branches
                // that accept non-text values.
                return AccountPagesKt$ZhujAiV2$10$1.onHandlerReady(this.state, (Function1) value);
            case 21:
                return AccountPagesKt$ZhujAiV2$10$1.onHandlerChanged(this.state, (Function1) value);
            case 22:
                return AccountPagesKt$ZhujAiV2$10$1.onMessageSelected(this.state, (AiV2Message) value);
            case 23:
                return AccountPagesKt$ZhujAiV2$10$1.onMessageChanged(this.state, (AiV2Message) value);
            case 24:
                return AccountPagesKt$ZhujAiV2$10$1.onHandlerRegistered(this.state, (Function1) value);
            case 25:
                return AccountPagesKt$ZhujAiV2$10$1.onHandlerUpdated(this.state, (Function1) value);
            case 26:
                return AccountPagesKt$ZhujAiV2$19$15.updateRenameDraft(this.state, (String) value);
            case 27:
                return AccountPagesKt$ZhujCloudLibrary$7$8.onTextChanged(this.state, (String) value);
            case 28:
                return AccountPagesKt$ZhujCloudLibrary$7$8.onTextSubmitted(this.state, (String) value);
            // Kind 29 and every value outside 0 to 28 reach updateDisplay.
            default:
                return AccountPagesKt$ZhujEditProfile$4$2$1$2$3.updateDisplay(this.state, (String) value);
        }
    }
}
