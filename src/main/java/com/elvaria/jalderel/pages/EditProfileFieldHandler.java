/*
 * Binds four profile-editing states and forwards a two-String callback to one of three static
 * handlers picked by the variant, passing the states first and the two strings after them.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import zc.Function2;

public final class EditProfileFieldHandler implements Function2 {
    public final int variant;

    public final MutableState nameState;

    public final MutableState valueState;

    public final MutableState errorState;

    /**
     * This is the only int-valued state, and it travels as the fourth argument in every branch.
     */
    public final MutableIntState countState;

    public EditProfileFieldHandler(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableIntState mutableIntState, int i) {
        this.variant = i;
        this.nameState = mutableState;
        this.valueState = mutableState2;
        this.errorState = mutableState3;
        this.countState = mutableIntState;
    }

    @Override // zc.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Values other than 0 and 1 all take the default branch to onCodeVerified, and the three
        // branches differ only in their target, each casting both arguments to String.
        switch (variant) {
            case 0: {
                String key = (String) obj;
                String value = (String) obj2;
                return AccountPagesKt$ZhujEditProfile$4$2$1$4.changePassword(nameState, valueState, errorState, countState, key, value);
            }
            case 1: {
                String key = (String) obj;
                String value = (String) obj2;
                return AccountPagesKt$ZhujEditProfile$4$2$1$4.saveWithSms(nameState, valueState, errorState, countState, key, value);
            }
            default: {
                String key = (String) obj;
                String value = (String) obj2;
                return AccountPagesKt$ZhujEditProfile$4$2$1$5.onCodeVerified(nameState, valueState, errorState, countState, key, value);
            }
        }
    }
}
