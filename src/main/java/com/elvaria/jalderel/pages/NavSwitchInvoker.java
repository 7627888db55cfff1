/*
 * Wraps one navigator and a selector so that a single class can stand in for fifteen no-argument
 * navigation lambdas. invoke passes nav, and nothing else, to the lambda that kind picks and
 * returns its result unchanged. Kinds 0 to 3 reach lambdas in ShellPagesKt and the rest reach
 * WorkPagesKt.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;

// Holds the navigator; kind selects which navigation lambda runs.
public final class NavSwitchInvoker implements zc.a_2 {
    public final int     kind;
    public final ZhujNav nav;

    /**
     * selector is stored as given with no range check, so an unknown value does not fail here; it
     * runs the default branch when invoke is called.
     */
    public NavSwitchInvoker(ZhujNav nav, int selector) {
        kind = selector;
        this.nav = nav;
    }

    @Override public final Object invoke() {
        Object result;
        switch (kind) {
            case 0:
                result = ShellPagesKt.ZhujDashboard$lambda$6(this.nav);
                break;
            case 1:
                result = ShellPagesKt.ZhujDashboard$lambda$7(this.nav);
                break;
            case 2:
                result = ShellPagesKt.ZhujDashboard$lambda$8(this.nav);
                break;
            case 3:
                result = ShellPagesKt.ZhujDashboard$lambda$9(this.nav);
                break;
            case 4:
                result = WorkPagesKt.ZhujDashboard$lambda$10(this.nav);
                break;
            case 5:
                result = WorkPagesKt.ZhujDashboard$lambda$20(this.nav);
                break;
            case 6:
                result = WorkPagesKt.ZhujDashboard$lambda$21(this.nav);
                break;
            case 7:
                result = WorkPagesKt.ZhujDashboard$lambda$22(this.nav);
                break;
            case 8:
                result = WorkPagesKt.ZhujDashboard$lambda$23(this.nav);
                break;
            case 9:
                result = WorkPagesKt.ZhujDashboard$lambda$24(this.nav);
                break;
            // Kind 10 is the only branch that reaches a ZhujHome lambda; kinds 11 to 13 reach
            // ZhujDrawer lambdas 9 to 11.
            case 10:
                result = WorkPagesKt.ZhujHome$lambda$22(this.nav);
                break;
            case 11:
                result = WorkPagesKt.ZhujDrawer$lambda$9(this.nav);
                break;
            case 12:
                result = WorkPagesKt.ZhujDrawer$lambda$10(this.nav);
                break;
            case 13:
                result = WorkPagesKt.ZhujDrawer$lambda$11(this.nav);
                break;
            // Kinds 14 and above, and negative kinds, all run ZhujDrawer$lambda$12. For example,
            // kind 13 runs lambda$11 while kind 20 falls here.
            default:
                result = WorkPagesKt.ZhujDrawer$lambda$12(this.nav);
                break;
        }
        return result;
    }
}
