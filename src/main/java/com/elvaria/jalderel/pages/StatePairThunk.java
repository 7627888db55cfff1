/*
 * Lets twenty-five different click and sync handlers across the account, log, project, shell,
 * team, work and camera pages share one no-argument callback class, since each takes exactly the
 * same two MutableStates. The caller passes kind along with the pair, and invoke looks it up in a
 * flat switch. Nothing else is stored, so one instance stays tied to one handler for its lifetime.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.a_2;

/** Runs one of several callbacks over the same pair of states, chosen by {@code kind}. */
public final class StatePairThunk implements a_2 {
  public final MutableState firstState;
  public final MutableState secondState;
  /**
   * Values 0 to 23 each select one handler; 24 and any value outside 0 to 23 reach the default
   * branch.
   */
  public final int kind;

  public StatePairThunk(MutableState firstState, MutableState secondState, int kind) {
    this.kind = kind;
    this.firstState = firstState;
    this.secondState = secondState;
  }

  @Override
  public Object invoke() {
    switch (this.kind) {
      case 0:
        // Cases 0 to 7 call handlers in nested page classes, while cases 8 to 23 call top-level
        // functions of the page Kt classes.
        return AccountPagesKt$ZhujCloudTrash$5$1$4$2$1$4.onClick(this.firstState, this.secondState);
      case 1:
        return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$12.addFollowUp(this.firstState, this.secondState);
      case 2:
        return LogPagesKt$ZhujLogEditor$20$16.onDismiss(this.firstState, this.secondState);
      case 3:
        return ProjectPagesKt$ZhujMembers$5.openInviteDialog(this.firstState, this.secondState);
      case 4:
        return ProjectPagesKt$ZhujProjectForm$6$1.onAddRecorderRequested(this.firstState, this.secondState);
      case 5:
        return ShellPagesKt$ZhujDashboardBody$6$5.resetProjectPicker(this.firstState, this.secondState);
      case 6:
        return TeamPagesKt$ZhujTeams$3$1$3$1$4.showCreateForm(this.firstState, this.secondState);
      case 7:
        return WorkPagesKt$ZhujOrderEditor$5$1$4$1$3.clearContact(this.firstState, this.secondState);
      case 8:
        return AccountPagesKt.buildCloudLibraryList(this.firstState, this.secondState);
      case 9:
        return AccountPagesKt.refreshCloudLibrary(this.firstState, this.secondState);
      case 10:
        return AccountPagesKt.cloudTrashScreen(this.firstState, this.secondState);
      case 11:
        return AccountPagesKt.onAccountStatesClick(this.firstState, this.secondState);
      case 12:
        return AccountPagesKt.cloudTrashToggle2(this.firstState, this.secondState);
      case 13:
        return AccountPagesKt.cloudTrashToggle(this.firstState, this.secondState);
      case 14:
        return AccountPagesKt.zhujUpgradeAction(this.firstState, this.secondState);
      case 15:
        return AccountPagesKt.aiV2Confirm(this.firstState, this.secondState);
      case 16:
        return AccountPagesKt.aiV2StatesAction(this.firstState, this.secondState);
      case 17:
        return AccountPagesKt.cloudViewerState(this.firstState, this.secondState);
      case 18:
        return LogPagesKt.onLogPageAction(this.firstState, this.secondState);
      case 19:
        return LogPagesKt.onLogPageBack(this.firstState, this.secondState);
      case 20:
        return LogPagesKt.onLogPageConfirm(this.firstState, this.secondState);
      case 21:
        return ProjectPagesKt.membersClickAction(this.firstState, this.secondState);
      case 22:
        return ShellPagesKt.syncProfileStates(this.firstState, this.secondState);
      case 23:
        return WorkPagesKt.onWorkPageAction(this.firstState, this.secondState);
      // Reached by 24 and by any unlisted kind, so a mistyped kind silently runs syncPairedStates
      // instead of failing.
      default:
        return ZhujWatermarkCameraKt.syncPairedStates(this.firstState, this.secondState);
    }
  }
}
