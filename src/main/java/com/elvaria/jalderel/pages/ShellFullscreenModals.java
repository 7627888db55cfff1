/*
 * Holds two shared boolean flags, each in a private mutable state flow that starts false, and
 * publishes read-only views of both. Callers write through syncUpdate and syncPromo, observe
 * through getUpdateVisible and getPromoOffer, and ask isBlocking for the combined state. Because
 * both flows start false, isBlocking stays false until a sync call sets one of the flags.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.internal.StabilityInferred;

import app.flow.MutableStateFlow2;
import flow.MutableStateFlowImpl;
import flow.PutAiConsentContinuation;
import flow.ReadOnlyStateFlow;
import flow.StateFlowKt;

@StabilityInferred(parameters = 0)
public final class ShellFullscreenModals {
    public static final int $stable;
    public static final ShellFullscreenModals INSTANCE;
    private static final MutableStateFlow2<Boolean> _promoOffer;
    private static final MutableStateFlow2<Boolean> _updateVisible;
    private static final PutAiConsentContinuation<Boolean> promoOffer;
    private static final PutAiConsentContinuation<Boolean> updateVisible;

    private ShellFullscreenModals() {
    }

    static {
        ShellFullscreenModals shellFullscreenModals = new ShellFullscreenModals();
        INSTANCE = shellFullscreenModals;
        _updateVisible = StateFlowKt.createMutableStateFlow(Boolean.FALSE);
        _promoOffer = StateFlowKt.createMutableStateFlow(Boolean.FALSE);
        // The read-only wrappers sit over the same two flows, so observers see every change
        // written through the sync methods but cannot write themselves.
        updateVisible = new ReadOnlyStateFlow((MutableStateFlowImpl) _updateVisible);
        promoOffer = new ReadOnlyStateFlow((MutableStateFlowImpl) _promoOffer);
        $stable = 8;
    }

    public final PutAiConsentContinuation<Boolean> getPromoOffer() {
        return promoOffer;
    }

    public final PutAiConsentContinuation<Boolean> getUpdateVisible() {
        return updateVisible;
    }

    public final boolean isBlocking() {
        // True when either flag is set; it reads the current values straight from the private
        // flows rather than through the wrappers.
        return ((Boolean) ((MutableStateFlowImpl) _updateVisible).getValue()).booleanValue() || ((Boolean) ((MutableStateFlowImpl) _promoOffer).getValue()).booleanValue();
    }

    public final void syncUpdate(boolean visible) {
        MutableStateFlowImpl flow = (MutableStateFlowImpl) _updateVisible;
        // Only emit when the value actually changes.
        if (((Boolean) flow.getValue()).booleanValue() != visible) {
            flow.updateState(null, Boolean.valueOf(visible));
        }
    }

    public final void syncPromo(boolean offered) {
        MutableStateFlowImpl flow = (MutableStateFlowImpl) _promoOffer;
        // Matches the guard in syncUpdate, so an unchanged offered value leaves the flow untouched
        // and observers get no repeat.
        if (((Boolean) flow.getValue()).booleanValue() != offered) {
            flow.updateState(null, Boolean.valueOf(offered));
        }
    }
}
