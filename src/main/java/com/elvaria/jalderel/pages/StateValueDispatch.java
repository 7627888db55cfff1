/*
 * Wraps thirty single-argument handlers that each receive the same captured MutableState plus the
 * invoke argument. One class therefore serves as the Function1 behind many text fields, selectors
 * and listeners. The kind set at construction fixes both the handler and the cast applied to p1.
 * Most kinds take a String, kind 13 a Float, kinds 20 and 21 a List, and the rest model types such
 * as AiUserTemplate or AiTemplateStructure.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function1;

import ai.template.AiTemplateStructure;
import ai.template.AiUserTemplate;

public final class StateValueDispatch implements Function1 {
    // Selects the callback that invoke() forwards to.
    public final int _kind;
    public final MutableState _b;

    /**
     * The kind comes second and is not checked. Kind 29, any larger value and negatives all reach
     * onWorkRemarkChange. A kind paired with the wrong argument type fails only when invoked, with
     * a ClassCastException.
     */
    public StateValueDispatch(final MutableState p1, final int p2) {
        super();
        this._kind = p2;
        this._b = p1;
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (_kind) {
            case 0 :
                return AccountPagesKt.zhujAiV2Handler(_b, (String) p1);
            case 1 :
                return AccountPagesKt.buildBroadcasts(_b, (m6.x_2) p1);
            case 2 :
                return AccountPagesKt.aiV2Attachment(_b, (s7.s_2) p1);
            case 3 :
                return AccountPagesKt.aiV2Listener(_b, (s7.s_2) p1);
            case 4 :
                return AccountPagesKt.applyAiV2Text(_b, (String) p1);
            case 5 :
                return AccountPagesKt.aiV2SetText(_b, (String) p1);
            case 6 :
                return AccountPagesKt.aiV2Input(_b, (String) p1);
            case 7 :
                return AccountPagesKt.aiV2InputChange(_b, (s7.s_2) p1);
            case 8 :
                return AccountPagesKt.buildAiV2Dialog(_b, (j7.d_2) p1);
            case 9 :
                return AccountPagesKt.buildSupportDialog(_b, (String) p1);
            case 10 :
                return AccountPagesKt.buildAiChatInput(_b, (String) p1);
            case 11 :
                return AccountPagesKt.aiChatInput(_b, (String) p1);
            case 12 :
                return AccountPagesKt.buildCloudViewerDialog(_b, (d8.h_2) p1);
            case 13 :
                // The Float is unboxed here, so a null argument throws a NullPointerException.
                return AccountPagesKt.cloudViewerScale(_b, ((Float) p1).floatValue());
            case 14 :
                return AccountPagesKt.cloudViewerAction(_b, (j7.c_2) p1);
            case 15 :
                return AiTemplatePagesKt.onTemplateSelected(_b, (AiUserTemplate) p1);
            case 16 :
                return AiTemplatePagesKt.updateText(_b, (String) p1);
            case 17 :
                return AiTemplatePagesKt.setDraftStructure(_b, (AiTemplateStructure) p1);
            case 18 :
                return FeatureGuideKt.storeLayoutState(_b, (s7.s_2) p1);
            case 19 :
                return LogPagesKt.onLogTextChange(_b, (String) p1);
            case 20 :
                // Kinds 20 and 21 cast to a raw List, so the element type is not checked at this
                // point.
                return LogPagesKt.onLogItemsChanged(_b, (List) p1);
            case 21 :
                return LogPagesKt.onLogSelectionChanged(_b, (List) p1);
            case 22 :
                return ShellPagesKt.onSubscriptionHistoryItem(_b, (m6.x_2) p1);
            case 23 :
                return ShellPagesKt.homeBodyAction(_b, (s7.s_2) p1);
            case 24 :
                return ShellPagesKt.shellBodyAction(_b, (s7.s_2) p1);
            case 25 :
                return ShellPagesKt.zhujMainShellHandler(_b, (d8.d_2) p1);
            case 26 :
                return TeamPagesKt.onTeamTextChange(_b, (String) p1);
            case 27 :
                return TeamPagesKt.onTeamLayoutChange(_b, (d8.h_2) p1);
            case 28 :
                return WorkPagesKt.onWorkInputChange(_b, (String) p1);
            default :
                // This is the fallback for every kind outside 0 to 28.
                return WorkPagesKt.onWorkRemarkChange(_b, (String) p1);
        }
    }
}
