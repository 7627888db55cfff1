/*
 * Adapts the two-argument Compose restart call to accountMenuItem: invoke casts the first argument
 * to a Composer, unboxes the second as the change bits, and forwards them after the six captured
 * values.
 */
package com.elvaria.jalderel.pages;

// Composable restart lambda for an account menu item.
public final class AccountMenuComposable implements kotlin.jvm.functions.Function2 {
    public final java.lang.String label;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onAction;
    public final boolean visible;
    public final int paramA;
    public final int paramB;

    /**
     * Constructor order differs from field order: the two ints come first here, but invoke passes
     * them after the label, enabled flag, action and visibility flag.
     */
    public AccountMenuComposable(int i, int i2, java.lang.String str, kotlin.jvm.functions.Function0 function0, boolean z, boolean z2) {
        this.label = str;
        this.enabled = z;
        this.onAction = function0;
        this.visible = z2;
        this.paramA = i;
        this.paramB = i2;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        androidx.compose.runtime.Composer c = (androidx.compose.runtime.Composer) obj;
        int changed = (java.lang.Integer) obj2;
        return com.elvaria.jalderel.pages.AccountPagesKt.accountMenuItem(this.label, this.enabled, this.onAction, this.visible, this.paramA, this.paramB, c, changed);
    }
}
