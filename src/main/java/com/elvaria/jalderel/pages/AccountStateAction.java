/*
 * Adapts a single captured MutableState into a no-argument callback whose handler is fixed by kind
 * at construction time. Each invoke call passes the same state object to one static handler and
 * returns whatever that handler returns. This lets one class serve as the action for many account,
 * cloud library, cloud trash, upgrade and AI screens. Both fields are final, so repeated invoke
 * calls always reach the same handler with the same state.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class AccountStateAction implements Function0 {
    // chooses which lambda body invoke runs
    public final int kind;
    /**
     * The only captured value, handed unchanged to every branch; the handler, not this class,
     * decides how it is read or written.
     */
    public final MutableState state;

    /**
     * The state comes first and kind second, and kind is not range-checked here.
     */
    public AccountStateAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 through 28 each have their own branch, and every other value falls to the
        // default and runs aiV2Input, including 29, negatives and larger numbers. For example,
        // kind 12 reaches cloudTrashEmpty, while kind 40 reaches aiV2Input.
        switch (this.kind) {
            // Only kinds 0 and 1 call outside AccountPagesKt; they go to the two edit-watermark
            // sheet handlers.
            case 0:
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$6.onClick(this.state);
            case 1:
                return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$7.onClick(this.state);
            case 2:
                return AccountPagesKt.cloudLibraryHeader2(this.state);
            case 3:
                return AccountPagesKt.cloudLibraryStateAction(this.state);
            case 4:
                return AccountPagesKt.cloudLibraryStateAction2(this.state);
            case 5:
                return AccountPagesKt.cloudLibraryStateAction3(this.state);
            case 6:
                return AccountPagesKt.cloudLibraryHeader(this.state);
            case 7:
                return AccountPagesKt.cloudLibraryStateAction4(this.state);
            case 8:
                return AccountPagesKt.buildCloudLibrarySection(this.state);
            case 9:
                return AccountPagesKt.buildCloudLibraryPanel(this.state);
            case 10:
                return AccountPagesKt.cloudTrashRestore(this.state);
            case 11:
                return AccountPagesKt.cloudTrashAction(this.state);
            case 12:
                return AccountPagesKt.cloudTrashEmpty(this.state);
            case 13:
                return AccountPagesKt.cloudTrashStateAction2(this.state);
            case 14:
                return AccountPagesKt.cloudTrashStateAction(this.state);
            case 15:
                return AccountPagesKt.cloudTrashHeader(this.state);
            case 16:
                return AccountPagesKt.reminderSection(this.state);
            case 17:
                return AccountPagesKt.upgradeAction(this.state);
            case 18:
                return AccountPagesKt.buildUpgradeSection(this.state);
            case 19:
                return AccountPagesKt.upgradeStateAction(this.state);
            case 20:
                return AccountPagesKt.upgradeBanner(this.state);
            case 21:
                return AccountPagesKt.upgradeStateAction2(this.state);
            case 22:
                return AccountPagesKt.upgradeDismiss(this.state);
            case 23:
                return AccountPagesKt.upgradeStateAction3(this.state);
            case 24:
                return AccountPagesKt.upgradeStateAction4(this.state);
            case 25:
                return AccountPagesKt.aiDocPreviewScreen(this.state);
            case 26:
                return AccountPagesKt.docPreviewAction(this.state);
            case 27:
                return AccountPagesKt.aiDocPreviewOpen(this.state);
            case 28:
                return AccountPagesKt.buildAiV2Header(this.state);
            default:
                return AccountPagesKt.aiV2Input(this.state);
        }
    }
}
