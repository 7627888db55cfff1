/*
 * Replays a permission-gate host composable with its captured gate and flags, unboxing the
 * Composer and changed-flag Integer once before choosing gateHostRestart for variant 0 or
 * gateHostUpdate otherwise.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;

import zc.Function2;

public final class PermissionGateContentLambda implements Function2 {
    public final int variant;
    public final PermissionPurposeGate gate;
    public final int flags;

    public PermissionGateContentLambda(PermissionPurposeGate gate, int flags, int variant) {
        this.variant = variant;
        this.gate = gate;
        this.flags = flags;
    }

    @Override // zc.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // Both casts happen before the switch, so a wrong argument type fails the same way for
        // either variant.
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                return PermissionPurposeKt.gateHostRestart(this.gate, this.flags, composer, intValue);
            default:
                return PermissionPurposeKt.gateHostUpdate(this.gate, this.flags, composer, intValue);
        }
    }
}
