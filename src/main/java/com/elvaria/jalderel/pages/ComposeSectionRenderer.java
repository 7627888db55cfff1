/*
 * Holds the arguments for one of five section composables and, when invoked with a Composer and an
 * Integer, passes them on along with the stored values. primary and secondary are typed Object
 * because each variant stores different types in them: action values, strings, a list, a
 * MyTeamItem or a c_2. Four constructors each fix the layout of the fields, and the second one
 * leaves the variant to the caller.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import com.elvaria.jalderel.ui.ProjectChromeKt;

import java.util.List;

import app.model.MyTeamItem;

import zc.a_2;
import zc.c_2;
import zc.e_2;

public final class ComposeSectionRenderer implements e_2 {
    // Selects which composable invoke() forwards to.
    public final int variant;
    public final Object primary;
    public final boolean enabled;
    public final Object secondary;
    public final int mainValue;
    public final int subValue;

    /**
     * Fixes variant 0, the bind-phone form, with two action values.
     */
    public ComposeSectionRenderer(boolean enabled, a_2 secondary, a_2 primary, int mainValue, int subValue) {
        this.variant = 0;
        this.enabled = enabled;
        this.secondary = secondary;
        this.primary = primary;
        this.mainValue = mainValue;
        this.subValue = subValue;
    }

    /**
     * The caller's variant picks the target. Variant 1 needs primary to be a String and variant 2
     * needs a List; secondary is a String for both.
     */
    public ComposeSectionRenderer(String secondary, Object primary, boolean enabled, int mainValue, int subValue, int variant) {
        this.variant = variant;
        this.secondary = secondary;
        this.primary = primary;
        this.enabled = enabled;
        this.mainValue = mainValue;
        this.subValue = subValue;
    }

    /**
     * Fixes variant 3; primary carries the team item that teamItemCard receives.
     */
    public ComposeSectionRenderer(MyTeamItem primary, boolean enabled, a_2 secondary, int mainValue, int subValue) {
        this.variant = 3;
        this.primary = primary;
        this.enabled = enabled;
        this.secondary = secondary;
        this.mainValue = mainValue;
        this.subValue = subValue;
    }

    /**
     * Fixes variant 4, where secondary holds the list and primary the c_2 value.
     */
    public ComposeSectionRenderer(List secondary, boolean enabled, c_2 primary, int mainValue, int subValue) {
        this.variant = 4;
        this.secondary = secondary;
        this.enabled = enabled;
        this.primary = primary;
        this.mainValue = mainValue;
        this.subValue = subValue;
    }

    @Override
    public Object invoke(Object left, Object right) {
        // right is passed on as a boxed Integer here and is not unboxed.
        switch (variant) {
            case 0:
                return AuthPagesKt.recomposeBindPhoneForm(enabled, (a_2)secondary, (a_2)primary, mainValue, subValue, (Composer)left, (Integer)right);
            case 1:
                return ProjectPagesKt.projectOverview((String)secondary, (String)primary, enabled, mainValue, subValue, (Composer)left, (Integer)right);
            case 2:
                return ShellPagesKt.profileMembershipBlock((String)secondary, (List)primary, enabled, mainValue, subValue, (Composer)left, (Integer)right);
            case 3:
                return TeamPagesKt.teamItemCard((MyTeamItem)primary, enabled, (a_2)secondary, mainValue, subValue, (Composer)left, (Integer)right);
            default:
                return ProjectChromeKt.invokeProjectChips((List)secondary, enabled, (c_2)primary, mainValue, subValue, (Composer)left, (Integer)right);
        }
    }
}
