/*
 * Binds a LoginViewModel to one of sixteen login-form actions chosen by kind. Kinds 0 to 6 call
 * helpers on AuthPagesKt$ZhujLoginForm$6. Kinds 7 to 14, and any other value, call helpers on
 * AuthPagesKt$ZhujLoginForm$7. Each branch passes only the model.
 */
package com.elvaria.jalderel.pages;

import zc.Function0;

public final class LoginFormInvoker implements Function0 {

    // Selects which login form action invoke() runs.
    public final int kind;
    /**
     * The only captured value. Each helper acts on it and takes no other arguments.
     */
    public final LoginViewModel model;

    public LoginFormInvoker(LoginViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return AuthPagesKt$ZhujLoginForm$6.onAgreePrivacy(model);
            }
            case 1: {
                return AuthPagesKt$ZhujLoginForm$6.onConfirmPending(model);
            }
            case 2: {
                return AuthPagesKt$ZhujLoginForm$6.onDismissPending(model);
            }
            case 3: {
                return AuthPagesKt$ZhujLoginForm$6.onDismissFailureAlert(model);
            }
            case 4: {
                return AuthPagesKt$ZhujLoginForm$6.onDismissFailure(model);
            }
            case 5: {
                return AuthPagesKt$ZhujLoginForm$6.onDismissRestoreNotice(model);
            }
            case 6: {
                return AuthPagesKt$ZhujLoginForm$6.onDismissRestoreMessage(model);
            }
            // From kind 7 on, dispatch moves from the $6 helper holder to the $7 one.
            case 7: {
                return AuthPagesKt$ZhujLoginForm$7.onSendLoginSms(model);
            }
            case 8: {
                return AuthPagesKt$ZhujLoginForm$7.onClearChallenge(model);
            }
            case 9: {
                return AuthPagesKt$ZhujLoginForm$7.onPasswordMode(model);
            }
            case 10: {
                return AuthPagesKt$ZhujLoginForm$7.onSmsMode(model);
            }
            case 11: {
                return AuthPagesKt$ZhujLoginForm$7.onBeginSms(model);
            }
            case 12: {
                return AuthPagesKt$ZhujLoginForm$7.onRefreshCaptcha(model);
            }
            case 13: {
                return AuthPagesKt$ZhujLoginForm$7.onAppleLogin(model);
            }
            case 14: {
                return AuthPagesKt$ZhujLoginForm$7.onWechatLogin(model);
            }
            // Any kind outside 0 to 14, including 15 and negative values, runs onHuaweiLogin.
            default: {
                return AuthPagesKt$ZhujLoginForm$7.onHuaweiLogin(model);
            }
        }
    }
}
