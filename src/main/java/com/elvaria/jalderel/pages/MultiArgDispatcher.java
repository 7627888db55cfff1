/*
 * Holds five values in untyped fields. When called with one argument, it casts them back to the
 * types that one of seven functions expects and forwards them with that argument. The typed
 * constructors fix kind to 0, 2, 4 or 6 and put each parameter into the slot that invoke reads
 * back for that kind. The general constructor takes kind from the caller and is the only path to
 * kinds 1, 3 and 5. Targets cover a watermark logo switch, inbox and docs lists, AI template
 * editing and selection, voice recording disposal and a work list.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.elvaria.jalderel.nav.ZhujNav;
import com.elvaria.jalderel.ui.ZhujFlashToastHost;

import java.util.ArrayList;
import java.util.List;

import ai.template.AiTemplateStructure;
import ai.template.AiUserTemplate;
import async.CoroutineScope;
import async.VoiceListener;
import async.VoiceRecorder;
import lists.LazyListScope;
import functions.ClickAction;
import functions.Function1;

/**
 * 捕获多个值的单参回调，按 {@link #kind} 分派；各分支所用字段的类型不同。
 */
public final class MultiArgDispatcher implements Function1 {
    /**
     * Selects the branch in invoke. Slot positions differ per kind, so a field's name says nothing
     * about what it holds.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Accepts any kind. For kinds 1, 3 and 5 the caller must supply values matching the casts in
     * invoke, or the call throws ClassCastException.
     */
    public MultiArgDispatcher(Object first, MutableState second, Object third, Object fourth, MutableState fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public MultiArgDispatcher(String target, Function1 owner, WatermarkStyle caption, ClickAction name, MutableState kebabExpanded) {
        this.kind = 0;
        this.first = target;
        this.third = owner;
        this.fourth = caption;
        this.fifth = name;
        this.second = kebabExpanded;
    }

    /**
     * Puts candidates in third and field in first, the slots the default branch reads as the list
     * and the string.
     */
    public MultiArgDispatcher(List candidates, String field, ZhujNav selectedName, MutableState kebabExpanded, MutableState showAskSheet) {
        this.kind = 6;
        this.third = candidates;
        this.first = field;
        this.fourth = selectedName;
        this.second = kebabExpanded;
        this.fifth = showAskSheet;
    }

    /**
     * Puts target in fourth and caption in first; case 2 casts them back as the template structure
     * and the string.
     */
    public MultiArgDispatcher(AiTemplateStructure target, Function1 owner, String caption, Function1 name, ClickAction kebabExpanded) {
        this.kind = 2;
        this.fourth = target;
        this.third = owner;
        this.first = caption;
        this.second = name;
        this.fifth = kebabExpanded;
    }

    public MultiArgDispatcher(VoiceRecorder[] target, VoiceListener[] owner, AiVoiceState caption, MutableState name, State kebabExpanded) {
        this.kind = 4;
        this.first = target;
        this.third = owner;
        this.fourth = caption;
        this.second = name;
        this.fifth = kebabExpanded;
    }

    @Override
    public Object invoke(Object a) {
        switch (kind) {
            case 0:
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$1.onLogoSwitchChanged((String) first, (Function1) third, (WatermarkStyle) fourth, (ClickAction) fifth, (MutableState) second, (Boolean) a);
            case 1:
                return AccountPagesKt.inboxAction((ArrayList) first, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableIntState) fifth, (LazyListScope) a);
            case 2:
                return AiTemplatePagesKt.buildTemplateEditor((AiTemplateStructure) fourth, (Function1) third, (String) first, (Function1) second, (ClickAction) fifth, (LazyListScope) a);
            case 3:
                return AiTemplatePagesKt.onUserTemplateSelected((CoroutineScope) first, (MutableState) second, (ZhujNav) third, (ZhujFlashToastHost) fourth, (MutableState) fifth, (AiUserTemplate) a);
            case 4:
                return AiVoiceInputKt.onDisposeRecording((VoiceRecorder[]) first, (VoiceListener[]) third, (AiVoiceState) fourth, (MutableState) second, (State) fifth, (DisposableEffectScope) a);
            case 5:
                return ShellPagesKt.docsBodyAction((ZhujNav) first, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableIntState) fifth, (LazyListScope) a);
            // Kind 6 and any kind outside 0 to 5 reach the work list builder.
            default:
                return WorkPagesKt.workListItems((List) third, (String) first, (ZhujNav) fourth, (MutableState) second, (MutableState) fifth, (LazyListScope) a);
        }
    }
}
