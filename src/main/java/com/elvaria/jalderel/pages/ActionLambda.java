/*
 * Packs four captured values and a selector so one class can stand in for fourteen page actions.
 * Calling invoke with no arguments casts the four stored fields back to the types the selected
 * page function expects, and returns whatever that function returns. The constructors only decide
 * which field each argument lands in. Four of them also fix the selector themselves, while the
 * others take it from the caller.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.model.LogEntry;

import com.elvaria.jalderel.nav.ZhujNav;
import com.elvaria.jalderel.ui.ZhujImeState;

import zc.c_2;
import zc.f_2;

/** Shared no-argument page callback; {@code kind} selects which callback body runs. */
public final class ActionLambda implements zc.a_2 {
    /**
     * Chooses the case in invoke. Any value outside 0 to 12, for example 13 or -1, falls to the
     * default branch and runs launchWatermarkUpdate.
     */
    public final int kind;
    /**
     * All four captured slots are typed Object because each case reads them as different types.
     * For example, contextArg is a c_2 for kind 0, a ZhujNav for kind 3 and an AiV2SessionSummary
     * for kind 1.
     */
    public final Object contextArg;
    public final Object stateArg;
    public final Object dataArg;
    public final Object extraArg;

    /**
     * Fixes kind 4, so submitForm receives the values in the order stateArg, contextArg, dataArg,
     * extraArg.
     */
    public ActionLambda(MutableState stateArg, MutableState contextArg, MutableIntState dataArg, String extraArg) {
        this.kind = 4;
        this.extraArg = extraArg;
        this.stateArg = stateArg;
        this.contextArg = contextArg;
        this.dataArg = dataArg;
    }

    @Override
    public final Object invoke() {
        // Casts happen only here. A constructor given values of the wrong types for its kind still
        // succeeds, and the ClassCastException appears on the first call.
        switch (kind) {
            case 0: return AccountPagesKt$ProfilePhone$1.submitPhone((c_2) contextArg, (String) extraArg, (c_2) dataArg, (MutableState) stateArg);
            case 1: return AccountPagesKt$ZhujAiV2$19$13.openSession((ai.template.AiV2SessionSummary) contextArg, (MutableState) stateArg, (MutableState) dataArg, (MutableIntState) extraArg);
            case 2: return AccountPagesKt$ZhujAiV2$19$15.startNewSession((zc.a_2) contextArg, (MutableState) stateArg, (MutableState) dataArg, (MutableIntState) extraArg);
            case 3: return LogPagesKt$ZhujLogList$6$15.openEntry((String) extraArg, (ZhujNav) contextArg, (String) dataArg, (LogListViewModel) stateArg);
            case 4: return ProjectPagesKt$ZhujProjectForm$6$1.submitForm((MutableState) stateArg, (MutableState) contextArg, (MutableIntState) dataArg, (String) extraArg);
            case 5: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.onItemClick((zc.a_2) contextArg, (ZhujNav) dataArg, (MutableState) stateArg, (State) extraArg);
            case 6: return WorkPagesKt$ZhujMonthExport$3$6.startExport((ZhujNav) contextArg, (String) extraArg, (MutableState) stateArg, (MutableState) dataArg);
            case 7: return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$1.applyStyle((c_2) contextArg, (WatermarkStyle) dataArg, (zc.a_2) extraArg, (MutableState) stateArg);
            // Kinds 8 and 9 both use an ld.b0_2, but read it from dataArg and contextArg
            // respectively, so the constructor used must put it in the matching slot.
            case 8: return AccountPagesKt.launchAccountAction((zc.a_2) contextArg, (ld.b0_2) dataArg, (MutableState) stateArg, (MutableIntState) extraArg);
            case 9: return AccountPagesKt.launchAccountTask((ld.b0_2) contextArg, (MutableState) stateArg, (MutableState) dataArg, (zc.a_2) extraArg);
            case 10: return AiVoiceInputKt.dismissVoiceInput((i7.g_2) contextArg, (v7.n_2) dataArg, (ZhujImeState) extraArg, (zc.a_2) stateArg);
            case 11: return LogPagesKt.openLogEntry((ZhujNav) contextArg, (String) extraArg, (String) dataArg, (LogEntry) stateArg);
            case 12: return ZhujWatermarkCameraKt.launchCapture((WatermarkCameraViewModel) dataArg, (c_2) contextArg, (zc.a_2) extraArg, (ld.b0_2) stateArg);
            default: return ZhujWatermarkCameraKt.launchWatermarkUpdate((f_2) contextArg, (MutableState) stateArg, (ld.b0_2) dataArg, (State) extraArg);
        }
    }

    /**
     * Fixes kind 6 for startExport: the ZhujNav goes to contextArg and the String to extraArg.
     */
    public ActionLambda(ZhujNav contextArg, String extraArg, MutableState stateArg, MutableState dataArg) {
        this.kind = 6;
        this.contextArg = contextArg;
        this.extraArg = extraArg;
        this.stateArg = stateArg;
        this.dataArg = dataArg;
    }

    /**
     * Fixes kind 12 for launchCapture, which reads the view model from dataArg rather than
     * contextArg.
     */
    public ActionLambda(WatermarkCameraViewModel dataArg, c_2 contextArg, zc.a_2 extraArg, ld.b0_2 stateArg) {
        this.kind = 12;
        this.dataArg = dataArg;
        this.contextArg = contextArg;
        this.extraArg = extraArg;
        this.stateArg = stateArg;
    }

    /**
     * Kind comes from the caller. This constructor fits kinds whose case reads stateArg as a
     * MutableState, such as 0, 1, 2 or 8.
     */
    public ActionLambda(Object contextArg, MutableState stateArg, Object dataArg, Object extraArg, int kind) {
        this.kind = kind;
        this.contextArg = contextArg;
        this.stateArg = stateArg;
        this.dataArg = dataArg;
        this.extraArg = extraArg;
    }

    /**
     * Fully untyped variant. Its argument order is context, data, extra, state, unlike the
     * constructor above.
     */
    public ActionLambda(Object contextArg, Object dataArg, Object extraArg, Object stateArg, int kind) {
        this.kind = kind;
        this.contextArg = contextArg;
        this.dataArg = dataArg;
        this.extraArg = extraArg;
        this.stateArg = stateArg;
    }

    /**
     * Puts the String in the second position and stores it in extraArg, matching cases that read
     * extraArg as a String, such as 0 or 11.
     */
    public ActionLambda(Object contextArg, String extraArg, Object dataArg, Object stateArg, int kind) {
        this.kind = kind;
        this.contextArg = contextArg;
        this.extraArg = extraArg;
        this.dataArg = dataArg;
        this.stateArg = stateArg;
    }

    /**
     * Fixes kind 3. The two String parameters are kept apart, with extraArg first and dataArg
     * third, matching the order in which openEntry receives them.
     */
    public ActionLambda(String extraArg, ZhujNav contextArg, String dataArg, LogListViewModel stateArg) {
        this.kind = 3;
        this.extraArg = extraArg;
        this.contextArg = contextArg;
        this.dataArg = dataArg;
        this.stateArg = stateArg;
    }

    /**
     * Fits kind 5, whose case reads contextArg as a zc.a_2 and extraArg as a State. The kind is
     * still supplied by the caller.
     */
    public ActionLambda(zc.a_2 contextArg, Object dataArg, MutableState stateArg, State extraArg, int kind) {
        this.kind = kind;
        this.contextArg = contextArg;
        this.dataArg = dataArg;
        this.stateArg = stateArg;
        this.extraArg = extraArg;
    }
}
