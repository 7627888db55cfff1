/*
 * Stores three object arguments plus two ints and replays them into one of eight composable calls
 * when Compose invokes it with a composer and a changed value. The object fields are untyped so
 * one class can serve callees with different parameter types. Each branch casts them back, so a
 * mismatch between kind and the stored types surfaces as a ClassCastException only when invoke
 * runs. Two constructors take kind explicitly, and two fix it from their parameter types.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import graphics.path.Modifier2;

import java.util.Map;

import kotlin.Function;
import kotlin.Unit;

import chain.ChainState;
import chain.ReportClientErrorContinuation;

import ai.template.AiV2Message;
import api.ApiCalls;
import util.CloseableUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotAdapter implements Function2 {
    // chooses which lambda body invoke runs
    public final int kind;
    /**
     * Holds a String in kinds 0 to 2 and 4, an AiV2Message in kind 3, a WatermarkOwnerMode in kind
     * 5 and a ChainState in kind 6.
     */
    public final Object primary;
    /**
     * Passed second in kinds 0 and 6, third in the default, and fourth, after the three objects,
     * in kinds 1 to 5.
     */
    public final int position;
    public final Object secondary;
    /**
     * Stored as Object but cast in invoke to Function0, String, Function2, Function1 or Modifier2
     * depending on kind. Kind 1 treats it as a third String.
     */
    public final Object content;
    public final int flags;

    /**
     * Parameter order matches the kind 0 call: object, position, object, function, flags, kind.
     */
    public ComposeSlotAdapter(Object primary, int position, Object secondary, Function content, int flags, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.position = position;
        this.secondary = secondary;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kinds 0 to 5 pass changed through as a boxed Integer and return the callee's result.
        // Kind 6 and the default ignore changed and build their flag from the stored flags
        // instead.
        switch (this.kind) {
            case 0:
                return AccountPagesKt.cloudProjectRow((String) this.primary, this.position, (String) this.secondary, (Function0) this.content, this.flags, (Composer) composer, (Integer) changed);
            case 1:
                return AccountPagesKt.upgradePanel((String) this.primary, (String) this.secondary, (String) this.content, this.position, this.flags, (Composer) composer, (Integer) changed);
            case 2:
                return AccountPagesKt.buildCloudAlbumDialog((String) this.primary, (Function0) this.content, (Function0) this.secondary, this.position, this.flags, (Composer) composer, (Integer) changed);
            case 3:
                return AccountPagesKt.buildV2Bubble((AiV2Message) this.primary, (Map) this.secondary, (Function2) this.content, this.position, this.flags, (Composer) composer, (Integer) changed);
            case 4:
                return LogPagesKt.logInputRow((String) this.primary, (String) this.secondary, (Function1) this.content, this.position, this.flags, (Composer) composer, (Integer) changed);
            case 5:
                return ZhujWatermarkCameraKt.ownerModeSelector((WatermarkOwnerMode) this.primary, (Function1) this.secondary, (Modifier2) this.content, this.position, this.flags, (Composer) composer, (Integer) changed);
            case 6:
                // ORing 1 into flags before updateChangedFlags always sets the lowest bit; stored
                // flags 6 become 7, while 7 stays 7.
                ApiCalls.render((ChainState) this.primary, this.secondary, this.position, this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                // The render result is not returned; this branch yields Unit itself, as does the
                // default.
                return Unit.INSTANCE;
            default:
                CloseableUtils.render(this.primary, this.position, (ReportClientErrorContinuation) this.secondary, (Function2) this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor for call sites that supply the three objects first, then position, flags
     * and kind.
     */
    public ComposeSlotAdapter(Object primary, Object secondary, Object content, int position, int flags, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.content = content;
        this.position = position;
        this.flags = flags;
    }

    /**
     * Fixes kind 2. It stores content before secondary, the same order in which
     * buildCloudAlbumDialog receives them.
     */
    public ComposeSlotAdapter(String primary, Function0 content, Function0 secondary, int position, int flags) {
        this.kind = 2;
        this.primary = primary;
        this.content = content;
        this.secondary = secondary;
        this.position = position;
        this.flags = flags;
    }

    /**
     * Fixes kind 6, so a ChainState as the first argument always leads to ApiCalls.render.
     */
    public ComposeSlotAdapter(ChainState primary, Object secondary, int position, Object content, int flags) {
        this.kind = 6;
        this.primary = primary;
        this.secondary = secondary;
        this.position = position;
        this.content = content;
        this.flags = flags;
    }
}
