package com.elvaria.jalderel.pages;

import app.api.LoginResult;

public final class LoginViewModelKt {
    // Offer phone binding when the server asks for it or the user has no phone yet.
    static final boolean shouldOfferBindPhone(LoginResult loginResult) {
        if (!loginResult.getNeedBindPhone()) {
            String str = loginResult.getUser().getPhone();
            // A phone that is null, empty or only whitespace counts as missing, so binding is
            // offered.
            if (str != null && !str.isBlank()) {
                return false;
            }
        }
        return true;
    }
}
