/*
 * Adapts the Compose restart call for four page composables on the account, team, work and camera
 * pages, plus ItemComposable.render. The fields are typed loosely so one class can hold five
 * different argument sets: each constructor stores its values in its own layout and fixes kind,
 * and invoke casts the fields back by kind before forwarding them with flags and the change bits.
 * Because kind and layout are set together, a field is only read as the type its constructor
 * stored.
 */
package com.elvaria.jalderel.pages;

// Composable restart lambda; each constructor sets kind and which fields hold which values.
public final class DepthSortedSet implements kotlin.jvm.functions.Function2 {
    public final int kind;
    /**
     * Holds a List for kinds 0 and 3, a Function0 for kind 1, a Function1 for kind 2 and a
     * Modifier2 for kind 4.
     */
    public final java.lang.Object items;
    /**
     * A String label for kinds 0 to 3, a CameraScope for kind 4.
     */
    public final java.lang.Object label;
    public final boolean enabled;
    /**
     * A String for kinds 0, 1 and 2; a Function0 for kind 3; a DateValue for kind 4.
     */
    public final java.lang.Object subtitle;
    /**
     * Typed as kotlin.Function so it can hold a Function1 for kinds 0 to 3 or a Function3 for kind
     * 4; onAction is a Function0 except for kind 4, where it is also a Function3.
     */
    public final kotlin.Function onSelect;
    public final kotlin.Function onAction;
    /**
     * Passed through as the last captured argument; only kind 4 alters it before use.
     */
    public final int flags;

    /**
     * Builds kind 4, the only layout that renders ItemComposable directly instead of calling a
     * page function.
     */
    public DepthSortedSet(graphics.path.Modifier2 modifier2, app.ui.textfield.CameraScope cameraScope, boolean z, dates.DateValue dateValue, kotlin.jvm.functions.Function3 function3, kotlin.jvm.functions.Function3 function32, int i) {
        this.kind = 4;
        this.items = modifier2;
        this.label = cameraScope;
        this.enabled = z;
        this.subtitle = dateValue;
        this.onSelect = function3;
        this.onAction = function32;
        this.flags = i;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        switch (this.kind) {
            case 0:
                java.util.List options = (java.util.List) this.items;
                java.lang.String optionLabel = (java.lang.String) this.label;
                java.lang.String optionSubtitle = (java.lang.String) this.subtitle;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) this.onSelect;
                kotlin.jvm.functions.Function0 optionAction = (kotlin.jvm.functions.Function0) this.onAction;
                androidx.compose.runtime.Composer c = (androidx.compose.runtime.Composer) obj;
                int changed = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.pages.AccountPagesKt.accountOptionList(options, this.enabled, optionLabel, optionSubtitle, function1, optionAction, this.flags, c, changed);
            case 1:
                java.lang.String optionLabel2 = (java.lang.String) this.label;
                java.lang.String optionSubtitle2 = (java.lang.String) this.subtitle;
                boolean optionEnabled = this.enabled;
                kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) this.onSelect;
                kotlin.jvm.functions.Function0 optionAction2 = (kotlin.jvm.functions.Function0) this.onAction;
                // For the team field the extra Function0 lives in items and is passed last, after
                // the option action.
                kotlin.jvm.functions.Function0 extraAction = (kotlin.jvm.functions.Function0) this.items;
                androidx.compose.runtime.Composer c2 = (androidx.compose.runtime.Composer) obj;
                int changed2 = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.pages.TeamPagesKt.teamEditField(optionLabel2, optionSubtitle2, optionEnabled, onSelect, optionAction2, extraAction, this.flags, c2, changed2);
            case 2:
                java.lang.String optionLabel3 = (java.lang.String) this.label;
                java.lang.String optionSubtitle3 = (java.lang.String) this.subtitle;
                boolean optionEnabled2 = this.enabled;
                kotlin.jvm.functions.Function1 onSelect2 = (kotlin.jvm.functions.Function1) this.onSelect;
                // Kind 2 keeps a Function1 in items and passes it before the Function0 action, the
                // reverse of kind 1.
                kotlin.jvm.functions.Function1 extraHandler = (kotlin.jvm.functions.Function1) this.items;
                kotlin.jvm.functions.Function0 optionAction3 = (kotlin.jvm.functions.Function0) this.onAction;
                androidx.compose.runtime.Composer c3 = (androidx.compose.runtime.Composer) obj;
                int changed3 = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.pages.WorkPagesKt.workEditField(optionLabel3, optionSubtitle3, optionEnabled2, onSelect2, extraHandler, optionAction3, this.flags, c3, changed3);
            case 3:
                java.util.List selected = (java.util.List) this.items;
                java.lang.String optionLabel4 = (java.lang.String) this.label;
                boolean optionEnabled3 = this.enabled;
                kotlin.jvm.functions.Function1 onSelect3 = (kotlin.jvm.functions.Function1) this.onSelect;
                kotlin.jvm.functions.Function0 optionAction4 = (kotlin.jvm.functions.Function0) this.onAction;
                // Kind 3 has no subtitle; that field carries a second Function0 passed after the
                // first.
                kotlin.jvm.functions.Function0 optionAction22 = (kotlin.jvm.functions.Function0) this.subtitle;
                androidx.compose.runtime.Composer c4 = (androidx.compose.runtime.Composer) obj;
                int changed4 = (java.lang.Integer) obj2;
                return com.elvaria.jalderel.pages.ZhujWatermarkCameraKt.cameraOptionPicker(selected, optionLabel4, optionEnabled3, onSelect3, optionAction4, optionAction22, this.flags, c4, changed4);
            default:
                graphics.path.Modifier2 modifier = (graphics.path.Modifier2) this.items;
                app.ui.textfield.CameraScope scope = (app.ui.textfield.CameraScope) this.label;
                dates.DateValue marker = (dates.DateValue) this.subtitle;
                kotlin.jvm.functions.Function3 label = (kotlin.jvm.functions.Function3) this.onSelect;
                kotlin.jvm.functions.Function3 title = (kotlin.jvm.functions.Function3) this.onAction;
                androidx.compose.runtime.Composer c5 = (androidx.compose.runtime.Composer) obj;
                ((java.lang.Integer) obj2).intValue();
                // The change bits from the caller are unboxed but not used; instead the stored
                // flags get their lowest bit forced on, so flags 4 becomes 5 and flags 5 stays 5,
                // and updateChangedFlags derives the value handed to render.
                int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                app.ui.textfield.ItemComposable.render(modifier, scope, this.enabled, marker, label, title, c5, $changed);
                // render's result is not returned, so this branch supplies Unit itself; the other
                // branches return whatever the page function returns.
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Builds kind 1. Its signature differs from the next constructor only in the fifth parameter,
     * Function0 here versus Function1 there, so the static type of that argument decides which
     * layout is built.
     */
    public DepthSortedSet(java.lang.String str, java.lang.String str2, boolean z, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, int i) {
        this.kind = 1;
        this.label = str;
        this.subtitle = str2;
        this.enabled = z;
        this.onSelect = function1;
        this.onAction = function0;
        this.items = function02;
        this.flags = i;
    }

    public DepthSortedSet(java.lang.String str, java.lang.String str2, boolean z, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function0 function0, int i) {
        this.kind = 2;
        this.label = str;
        this.subtitle = str2;
        this.enabled = z;
        this.onSelect = function1;
        this.items = function12;
        this.onAction = function0;
        this.flags = i;
    }

    /**
     * Builds kind 3: a list and label first, with the second Function0 stored in subtitle.
     */
    public DepthSortedSet(java.util.List list, java.lang.String str, boolean z, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, int i) {
        this.kind = 3;
        this.items = list;
        this.label = str;
        this.enabled = z;
        this.onSelect = function1;
        this.onAction = function0;
        this.subtitle = function02;
        this.flags = i;
    }

    /**
     * Builds kind 0, the only layout whose parameter list puts the enabled flag before the label
     * and subtitle.
     */
    public DepthSortedSet(java.util.List list, boolean z, java.lang.String str, java.lang.String str2, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function0 function0, int i) {
        this.kind = 0;
        this.items = list;
        this.enabled = z;
        this.label = str;
        this.subtitle = str2;
        this.onSelect = function1;
        this.onAction = function0;
        this.flags = i;
    }
}
