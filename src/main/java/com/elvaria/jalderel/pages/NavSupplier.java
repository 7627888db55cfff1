/*
 * Maps an integer kind to one of thirty navigation actions on a single ZhujNav, so screens can
 * hand out no-argument click callbacks that share one class. invoke() switches over kinds 0 to 28
 * and sends every other value, including negatives, to openDoc.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import kotlin.jvm.functions.Function0;

public final class NavSupplier implements Function0 {
    // Selects the navigation callback that invoke() forwards to.
    public final int _kind;
    public final ZhujNav _onBack;

    /**
     * The kind is not range-checked. A value such as 30 or -1 opens a doc instead of failing.
     */
    public NavSupplier(final ZhujNav p1, final int p2) {
        super();
        this._kind = p2;
        this._onBack = p1;
    }

    @Override
    public final Object invoke() {
        // The kinds are grouped by calling screen: 0–2 are the privacy page, 3–4 the upgrade page,
        // 5–21 the auth forms, 22 the shell entry, and 23–28 the dashboard.
        switch (_kind) {
            case 0 :
                return AccountPagesKt$ZhujPrivacy$2$1$2$1$2.openUserAgreement(_onBack);
            case 1 :
                return AccountPagesKt$ZhujPrivacy$2$1$2$1$2.openPrivacyPolicy(_onBack);
            case 2 :
                return AccountPagesKt$ZhujPrivacy$2$3.closePage(_onBack);
            case 3 :
                return AccountPagesKt$ZhujUpgrade$8$1$3$1$3$1.openUpgradeDetail(_onBack);
            case 4 :
                return AccountPagesKt$ZhujUpgrade$8$1$3$1$9$1.openUpgradeHelp(_onBack);
            case 5 :
                // Kinds 5, 6 and 15 each call backToLogin on a different form's class. Likewise,
                // the agreement and privacy links appear under several kinds, so the kinds are not
                // interchangeable.
                return AuthPagesKt$ZhujBindPhoneForm$9.backToLogin(_onBack);
            case 6 :
                return AuthPagesKt$ZhujForgotPasswordForm$2.backToLogin(_onBack);
            case 7 :
                return AuthPagesKt$ZhujForgotPasswordForm$2.openRegister(_onBack);
            case 8 :
                return AuthPagesKt$ZhujLoginForm$6.openRegister(_onBack);
            case 9 :
                return AuthPagesKt$ZhujLoginForm$6.openForgotPassword(_onBack);
            case 10 :
                return AuthPagesKt$ZhujLoginForm$6.openBindPhone(_onBack);
            case 11 :
                return AuthPagesKt$ZhujLoginForm$7.openUserAgreement(_onBack);
            case 12 :
                return AuthPagesKt$ZhujLoginForm$7.openPrivacyPolicy(_onBack);
            case 13 :
                return AuthPagesKt$ZhujLoginForm$7.openPermissionNotice(_onBack);
            case 14 :
                return AuthPagesKt$ZhujLoginForm$7.openSdkList(_onBack);
            case 15 :
                return AuthPagesKt$ZhujRegisterForm$1.backToLogin(_onBack);
            case 16 :
                return AuthPagesKt$ZhujRegisterForm$1.openUserAgreement(_onBack);
            case 17 :
                return AuthPagesKt$ZhujRegisterForm$1.openPrivacyPolicy(_onBack);
            case 18 :
                return AuthPagesKt$ZhujRegisterForm$2.openUserAgreement(_onBack);
            case 19 :
                return AuthPagesKt$ZhujRegisterForm$2.openPrivacyPolicy(_onBack);
            case 20 :
                return AuthPagesKt$ZhujRegisterForm$2.openPermissionNotice(_onBack);
            case 21 :
                return AuthPagesKt$ZhujRegisterForm$2.openSdkList(_onBack);
            case 22 :
                return ComposableSingletons$ShellPagesKt$1.openShellEntry(_onBack);
            case 23 :
                return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.openProjects(_onBack);
            case 24 :
                return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.openTeam(_onBack);
            case 25 :
                return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$2.openLogs(_onBack);
            case 26 :
                return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$2.openAttendance(_onBack);
            case 27 :
                return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$2.openAiTools(_onBack);
            case 28 :
                return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$3.openCloud(_onBack);
            default :
                // The default branch covers kind 29 and every unlisted value.
                return ShellPagesKt$ZhujDocsBody$3$1$1$1.openDoc(_onBack);
        }
    }
}
