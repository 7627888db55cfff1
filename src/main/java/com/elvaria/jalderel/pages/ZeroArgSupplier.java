/*
 * Maps a kind number to one of twenty-three parameterless static calls across the account, camera
 * holder, login, agreement, auth, log, shell and watermark camera pages, and returns the call's
 * result. It captures nothing besides kind, so which function runs depends on kind alone.
 */
package com.elvaria.jalderel.pages;

import zc.a_2;

public final class ZeroArgSupplier implements a_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;

    /**
     * Values 0 to 21 pick a specific target; 22 and any other value, including negatives, pick
     * dismissEditWatermarkSheet.
     */
    public ZeroArgSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each branch is a plain static call with no arguments. Adding a target means a new case
        // before default and a new kind value passed by the caller.
        switch (this.kind) {
            case 0: {
                return AccountPagesKt$AiV2AllQuestionsSheet$1.unitResult();
            }
            case 1: {
                return AccountPagesKt$AiV2ProjectPicker$1.noOpResult();
            }
            case 2: {
                return CameraHolder.defaultOnReady();
            }
            case 3: {
                return CameraHolder.defaultOnDenied();
            }
            case 4: {
                return ZhujLoginPage$willInit$1.noopAction();
            }
            case 5: {
                return AccountPagesKt.cloudLibraryContent();
            }
            case 6: {
                return AccountPagesKt.cloudCenter();
            }
            case 7: {
                return AccountPagesKt.upgradeAction();
            }
            case 8: {
                return AccountPagesKt.watermarkAction();
            }
            case 9: {
                return AccountPagesKt.getAiFilePreviewWebView();
            }
            case 10: {
                return AgreementPageKt.createJalderelWebView();
            }
            case 11: {
                return AuthPagesKt.emptyUnitCallback();
            }
            case 12: {
                return AuthPagesKt.emptyUnitAction();
            }
            case 13: {
                return LogPagesKt.logDefaultAction();
            }
            case 14: {
                return ShellPagesKt.sheetDefaultAction();
            }
            case 15: {
                return ShellPagesKt.appRootAction();
            }
            case 16: {
                return ShellPagesKt.appRootDismissAction();
            }
            case 17: {
                return ZhujWatermarkCameraKt.clearShellAction();
            }
            case 18: {
                return ZhujWatermarkCameraKt.onAskDismissed();
            }
            case 19: {
                return ZhujWatermarkCameraKt.onProjectSheetAction();
            }
            case 20: {
                return ZhujWatermarkCameraKt.watermarkCard();
            }
            case 21: {
                return ZhujWatermarkCameraKt.editWatermarkSheet();
            }
            default: {
                return ZhujWatermarkCameraKt.dismissEditWatermarkSheet();
            }
        }

    }
}
