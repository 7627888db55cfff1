/*
 * Binds one ProfileViewModel to a String callback. On invoke it casts the argument to String and
 * passes it with the model to one of three ShellPagesKt functions picked by the variant.
 */
package com.elvaria.jalderel.pages;

import zc.Function1;

public final class ShellPageActionRouter implements Function1 {
    public final int variant;

    public final ProfileViewModel profileModel;

    public ShellPageActionRouter(ProfileViewModel profileViewModel, int i) {
        this.variant = i;
        this.profileModel = profileViewModel;
    }

    @Override // zc.Function1
    public final Object invoke(Object obj) {
        // Any value other than 0 or 1 runs profileSelectAction.
        switch (variant) {
            case 0:
                return ShellPagesKt.onProfileValueChange(profileModel, (String) obj);
            case 1:
                return ShellPagesKt.onProfileItemSelected(profileModel, (String) obj);
            default:
                return ShellPagesKt.profileSelectAction(profileModel, (String) obj);
        }
    }
}
