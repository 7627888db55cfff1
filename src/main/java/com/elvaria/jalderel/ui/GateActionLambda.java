/*
 * Binds a gate object into a no-argument action: variants 0 and 1 confirm or clear a
 * PermissionPurposeGate, and any other variant casts the same field to ld.b0_2 to launch a paint
 * frame.
 */
package com.elvaria.jalderel.ui;

import zc.Function0;

public final class GateActionLambda implements Function0 {
    public final int variant;
    /**
     * Typed Object because the default variant stores an ld.b0_2 rather than a gate.
     */
    public final Object gate;

    public GateActionLambda(Object gate, int variant) {
        this.variant = variant;
        this.gate = gate;
    }

    @Override // zc.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PermissionPurposeKt.confirmGate((PermissionPurposeGate) this.gate);
            case 1:
                return PermissionPurposeKt.clearGate((PermissionPurposeGate) this.gate);
            default:
                return ZhujImeKt.launchPaintFrame((ld.b0_2) this.gate);
        }
    }
}
