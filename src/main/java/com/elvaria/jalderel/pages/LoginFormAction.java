/*
 * Routes a single value from a login form to the matching handler, together with the stored view
 * model, choosing the handler by caseId. Cases 0 to 6 pass text or the agreement Boolean to form
 * update handlers. Case 7 goes to one sign-in entry point in LoginViewModel, and every other value
 * goes to the other.
 */
package com.elvaria.jalderel.pages;

import zc.c_2;
import zc.f_2;

/** Shared one-argument login-form callbacks. */
public final class LoginFormAction implements c_2 {
  /**
   * Chosen by the caller, and it also fixes the type invoke expects for value. For example, a
   * String case given a Boolean fails with ClassCastException.
   */
  public final int caseId;
  public final LoginViewModel viewModel;

  public LoginFormAction(LoginViewModel viewModel, int caseId) {
    this.caseId = caseId;
    this.viewModel = viewModel;
  }

  @Override
  public Object invoke(Object value) {
    switch (caseId) {
      case 0:
        return AuthPagesKt$ZhujLoginForm$7.onChallengeCode(viewModel, (String) value);
      case 1:
        return AuthPagesKt$ZhujLoginForm$7.onAgreedChanged(viewModel, (Boolean) value);
      case 2:
        return AuthPagesKt$ZhujLoginForm$7.onPhone(viewModel, (String) value);
      case 3:
        return AuthPagesKt$ZhujLoginForm$7.onSmsCode(viewModel, (String) value);
      case 4:
        return AuthPagesKt$ZhujLoginForm$7.onPassword(viewModel, (String) value);
      case 5:
        return AuthPagesKt$ZhujLoginForm$7.onUsername(viewModel, (String) value);
      case 6:
        return AuthPagesKt$ZhujLoginForm$7.onCaptchaCode(viewModel, (String) value);
      case 7:
        return LoginViewModel.invokeHuaweiLogin(viewModel, (f_2) value);
      default:
        return LoginViewModel.invokeAppleLogin(viewModel, (zc.h_2) value);
    }
  }
}
