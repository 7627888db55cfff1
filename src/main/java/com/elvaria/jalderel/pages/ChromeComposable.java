/*
 * Adapts the Compose restart call for one of six button composables across the account, work,
 * camera, auth and project pages. Each branch casts the first argument to a Composer and unboxes
 * the second as change bits, then forwards title, enabled flag, action and the two captured ints
 * in the same order. Only kind differs between instances.
 */
package com.elvaria.jalderel.pages;

// Composable restart lambda for labelled action buttons; kind selects the page.
public final class ChromeComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final java.lang.String title;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onAction;
    public final int paramA;
    public final int paramB;

    /**
     * Arguments arrive as enabled, action, first int, title, second int, kind; the last one is the
     * branch selector, so swapping it with the second int would route to a different button.
     */
    public ChromeComposable(boolean z, kotlin.jvm.functions.Function0 function0, int i, java.lang.String str, int i2, int i3) {
        this.kind = i3;
        this.title = str;
        this.enabled = z;
        this.onAction = function0;
        this.paramA = i;
        this.paramB = i2;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        switch (this.kind) {
            case 0:
                // A null second argument fails with NullPointerException when the Integer is
                // unboxed, here and in every branch.
                androidx.compose.runtime.Composer c = (androidx.compose.runtime.Composer) obj;
                int changed = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.pages.AccountPagesKt.accountActionButton(this.title, this.enabled, this.onAction, this.paramA, this.paramB, c, changed);
            case 1:
                androidx.compose.runtime.Composer c2 = (androidx.compose.runtime.Composer) obj;
                int changed2 = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.pages.WorkPagesKt.workActionButton(this.title, this.enabled, this.onAction, this.paramA, this.paramB, c2, changed2);
            case 2:
                androidx.compose.runtime.Composer c3 = (androidx.compose.runtime.Composer) obj;
                int changed3 = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.pages.ZhujWatermarkCameraKt.cameraActionButton(this.title, this.enabled, this.onAction, this.paramA, this.paramB, c3, changed3);
            // Kinds 3 and 4 call the primary and secondary auth buttons with identical arguments,
            // so only kind separates them.
            case 3:
                androidx.compose.runtime.Composer c4 = (androidx.compose.runtime.Composer) obj;
                int changed4 = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.ui.AuthChromeKt.authPrimaryButton(this.title, this.enabled, this.onAction, this.paramA, this.paramB, c4, changed4);
            case 4:
                androidx.compose.runtime.Composer c5 = (androidx.compose.runtime.Composer) obj;
                int changed5 = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.ui.AuthChromeKt.authSecondaryButton(this.title, this.enabled, this.onAction, this.paramA, this.paramB, c5, changed5);
            // Any kind outside 0 to 4, including negatives, renders the project action button.
            default:
                androidx.compose.runtime.Composer c6 = (androidx.compose.runtime.Composer) obj;
                int changed6 = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.ui.ProjectChromeKt.projectActionButton(this.title, this.enabled, this.onAction, this.paramA, this.paramB, c6, changed6);
        }
    }
}
