/*
 * Pairs a ZhujNav with one MutableState and, when invoked with no arguments, passes both to one of
 * twenty-five page handlers chosen by variant. Variants 0 to 13 call methods on classes named
 * after specific screens, and 14 onward call top-level page functions. Anything outside 0 to 23
 * runs attendNavAction. The state is passed through untouched, so any reading or writing of it
 * happens inside the handler.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import zc.a_2;

/** Zero-arg action capturing (ZhujNav, MutableState); variant selects the body.
 */
public final class NavStateActionLambda implements a_2 {
  public final int variant;
  public final ZhujNav nav;
  /**
   * This is a raw MutableState with no type argument. Each handler decides what value it expects,
   * and nothing here checks it.
   */
  public final MutableState state;

  public NavStateActionLambda(ZhujNav nav, MutableState state, int variant) {
    this.variant = variant;
    this.nav = nav;
    this.state = state;
  }

  @Override public Object invoke() {
    // Cases 6 through 11 all call the same ProjectOverview class with the same two captures,
    // differing only in which method runs. Cases 12 and 13 do the same for ProfileBody.
    switch (variant) {
      case 0: return com.elvaria.jalderel.pages.AccountPagesKt$ZhujEditProfile$4$2$1$1.openAvatarPreview(nav, state);
      case 1: return com.elvaria.jalderel.pages.AuthPagesKt$ZhujRegisterForm$1.registerNavAction(nav, state);
      case 2: return com.elvaria.jalderel.pages.LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$6.logEditorNavAction(nav, state);
      case 3: return com.elvaria.jalderel.pages.LogPagesKt$ZhujLogEditor$20$13.navigateHomeAndDismiss(nav, state);
      case 4: return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujLogFormat$3$1$1.clearUpgradeStateAndOpenUpgrade(nav, state);
      case 5: return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujProjectForm$6$3.onPreviewClick(nav, state);
      case 6: return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujProjectOverview$7.overviewEditAction(nav, state);
      case 7: return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujProjectOverview$7.overviewMembersAction(nav, state);
      case 8: return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujProjectOverview$7.overviewTeamAction(nav, state);
      case 9: return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujProjectOverview$7.overviewLogAction(nav, state);
      case 10: return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujProjectOverview$7.overviewSaveAction(nav, state);
      case 11: return com.elvaria.jalderel.pages.ProjectPagesKt$ZhujProjectOverview$7.overviewDeleteAction(nav, state);
      case 12: return com.elvaria.jalderel.pages.ShellPagesKt$ZhujProfileBody$6$10.hideRenewChoiceOpenUpgrade(nav, state);
      case 13: return com.elvaria.jalderel.pages.ShellPagesKt$ZhujProfileBody$6$10.hideRenewChoiceOpenTeamUpgrade(nav, state);
      case 14: return AccountPagesKt.accountNavAction(nav, state);
      case 15: return LogPagesKt.closeLogEditor(nav, state);
      case 16: return LogPagesKt.openLogPreview(nav, state);
      case 17: return ProjectPagesKt.openEditProject(nav, state);
      case 18: return ShellPagesKt.profileMenuNavAction(nav, state);
      case 19: return ShellPagesKt.profileNavAction(nav, state);
      case 20: return ShellPagesKt.onAppRootNav(nav, state);
      case 21: return ShellPagesKt.docsStateAction(nav, state);
      case 22: return WorkPagesKt.attendSheetAction(nav, state);
      case 23: return WorkPagesKt.attendFilterAction(nav, state);
      // Variant 24, and any value not matched above, ends here.
      default: return WorkPagesKt.attendNavAction(nav, state);
    }
  }
}
