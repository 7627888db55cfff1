package com.elvaria.jalderel.pages;

import app.api.LoginResult;

import text.StringUtils;

public final class LoginViewModelKt {
    // Offer phone binding when the server asks for it or the user has no phone yet.
    static final boolean shouldOfferBindPhone(LoginResult loginResult) {
        if (!loginResult.needBindPhone) {
            String str = loginResult.user.phone;
            // A phone that is null, empty or only whitespace counts as missing, so binding is
            // offered.
            if (str != null && !StringUtils.isBlank(str)) {
                return false;
            }
        }
        return true;
    }
}
