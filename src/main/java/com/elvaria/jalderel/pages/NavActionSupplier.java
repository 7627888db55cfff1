/*
 * Wraps a ZhujNav and a kind number as a no-argument action, so screens can hand out navigation
 * callbacks without a separate class per target. invoke dispatches on kind: 0 to 16 go to account
 * page helpers, 17 to the agreement page, 18 to 21 to auth pages, 22 and 23 to log pages, 24 to 26
 * to project pages, and 27 and 28 to shell page actions. Anything else goes to shellMenuAction.
 * Each target receives the same nav instance, and its return value is passed back unchanged.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

import kotlin.jvm.functions.Function0;

public final class NavActionSupplier implements Function0 {
    /**
     * Shared by every branch and never reassigned after construction.
     */
    public final ZhujNav nav;
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Kind 0 pops the account screen; kinds 1 to 6 call the feedback, about, security,
                // team, help and settings helpers.
                return AccountPagesKt.popAccountScreen(this.nav);
            }
            case 1: {
                return AccountPagesKt.feedbackScreen(this.nav);
            }
            case 2: {
                return AccountPagesKt.aboutScreen(this.nav);
            }
            case 3: {
                return AccountPagesKt.securityScreen(this.nav);
            }
            case 4: {
                return AccountPagesKt.teamScreen(this.nav);
            }
            case 5: {
                return AccountPagesKt.helpScreen(this.nav);
            }
            case 6: {
                return AccountPagesKt.settingsScreen(this.nav);
            }
            case 7: {
                // Kinds 7 to 13 cover support and AI chat helpers, which live with the account
                // pages and take the same nav.
                return AccountPagesKt.invokeSupportText(this.nav);
            }
            case 8: {
                return AccountPagesKt.supportLink(this.nav);
            }
            case 9: {
                return AccountPagesKt.aiChatAction(this.nav);
            }
            case 10: {
                return AccountPagesKt.aiChatScreen(this.nav);
            }
            case 11: {
                return AccountPagesKt.resolveAiChatTitle(this.nav);
            }
            case 12: {
                return AccountPagesKt.chatRoute(this.nav);
            }
            case 13: {
                return AccountPagesKt.invitesNavAction(this.nav);
            }
            case 14: {
                return AccountPagesKt.editProfileScreen(this.nav);
            }
            case 15: {
                return AccountPagesKt.weatherScreen(this.nav);
            }
            case 16: {
                return AccountPagesKt.watermarkScreen(this.nav);
            }
            case 17: {
                // Kinds 17 to 26 are close or skip actions for agreement, auth, log and project
                // screens.
                return AgreementPageKt.closeAgreement(this.nav);
            }
            case 18: {
                return AuthPagesKt.closeNav(this.nav);
            }
            case 19: {
                return AuthPagesKt.skipBindPhone(this.nav);
            }
            case 20: {
                return AuthPagesKt.closeForgotPasswordNav(this.nav);
            }
            case 21: {
                return AuthPagesKt.closeSetNameNav(this.nav);
            }
            case 22: {
                return LogPagesKt.closeLogList(this.nav);
            }
            case 23: {
                return LogPagesKt.closeLogEditor(this.nav);
            }
            case 24: {
                return ProjectPagesKt.closeMembers(this.nav);
            }
            case 25: {
                return ProjectPagesKt.closeProjectForm(this.nav);
            }
            case 26: {
                return ProjectPagesKt.closeProjectOverview(this.nav);
            }
            case 27: {
                return ShellPagesKt.shellHeaderAction(this.nav);
            }
            case 28: {
                return ShellPagesKt.toolsBodyAction(this.nav);
            }
        }
        // Any kind above 28 or below 0 falls through to the shell menu action, so a mistyped kind
        // runs that action instead of failing.
        return ShellPagesKt.shellMenuAction(this.nav);
    }

    /**
     * Callers pass the numeric kind directly, so each call site depends on the case numbering in
     * invoke.
     */
    public NavActionSupplier(ZhujNav zhujNav, int kind) {
        this.kind = kind;
        this.nav = zhujNav;
    }
}
