/*
 * Turns one of three promo-trial prompt actions into a no-argument callback bound to a
 * PromoTrialViewModel, with the action chosen by caseId.
 */
package com.elvaria.jalderel.pages;

/** Shared promo trial prompt callback. */
public final class PromoTrialClick implements zc.a_2 {
  /**
   * 0 and 1 select the first two actions; every other value selects the third.
   */
  public final int caseId;
  public final PromoTrialViewModel viewModel;

  public PromoTrialClick(PromoTrialViewModel viewModel, int caseId) {
    this.caseId = caseId;
    this.viewModel = viewModel;
  }

  @Override
  public Object invoke() {
    switch (caseId) {
      case 0:
        return ShellPagesKt$PromoTrialPrompt$5.onFirstPromoAction(viewModel);
      case 1:
        return ShellPagesKt$PromoTrialPrompt$5.onSecondPromoAction(viewModel);
      default:
        return ShellPagesKt$PromoTrialPrompt$5.onThirdPromoAction(viewModel);
    }
  }
}
