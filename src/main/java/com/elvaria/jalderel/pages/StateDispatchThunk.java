/*
 * Holds one mutable state and on invoke hands it to one of thirty handlers. The handlers span the
 * members, project form, project overview, dashboard, docs, profile, team detail, attendance,
 * month export, order editor and watermark edit pages. Each instance is bound to one handler for
 * its whole life, because selector is final and set only by the constructor.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

/**
 * Shared callback that passes its captured state to one of several page handlers, chosen by
 * {@code selector}.
 */
public final class StateDispatchThunk implements zc.a_2 {
  public final int selector;
  public final MutableState state;

  /**
   * The MutableState object itself is passed through, not its current value, so a handler's write
   * changes the state the caller holds and recomposes whatever reads it.
   */
  public StateDispatchThunk(MutableState state, int selector) {
    this.selector = selector;
    this.state = state;
  }

  @Override
  public final Object invoke() {
    // Values 0 to 28 map one-to-one to the listed handlers. Value 29 and every unlisted value,
    // including negatives, fall to the last watermark edit click handler. A new handler therefore
    // needs its own case label, because code added to the default would change what every unlisted
    // selector does.
    switch (selector) {
      case 0: return ProjectPagesKt$ZhujMembers$4$1.dismissInviteDialog(state);
      case 1: return ProjectPagesKt$ZhujMembers$4$2$1.dismissRemoveAsk(state);
      case 2: return ProjectPagesKt$ZhujMembers$4$3$1.clearTransferAsk(state);
      case 3: return ProjectPagesKt$ZhujMembers$4$4.dismissLeaveAsk(state);
      case 4: return ProjectPagesKt$ZhujProjectForm$5$2.dismissRecorder(state);
      case 5: return ProjectPagesKt$ZhujProjectForm$6.toggleShowMore(state);
      case 6: return ProjectPagesKt$ZhujProjectOverview$6$2.dismissProjectPicker(state);
      case 7: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.showQuickLogTypePicker(state);
      case 8: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.showProjectPicker(state);
      case 9: return ShellPagesKt$ZhujDashboardBody$6$4.showQuickLogPicker(state);
      case 10: return ShellPagesKt$ZhujDashboardBody$6$4.dismissQuickLogPicker(state);
      case 11: return ShellPagesKt$ZhujDashboardBody$6$6.hideHomePicker(state);
      case 12: return ShellPagesKt$ZhujDocsBody$3$1$1$1.showCloudAlbum(state);
      case 13: return ShellPagesKt$ZhujDocsBody$3$5.clearPickKind(state);
      case 14: return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.showPendingModal(state);
      case 15: return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.showSecondaryModal(state);
      case 16: return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.showMemberModal(state);
      case 17: return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.showSubscriptionDialog(state);
      case 18: return ShellPagesKt$ZhujProfileBody$6$10.hideRenewChoice(state);
      case 19: return ShellPagesKt$ZhujProfileBody$6$11.dismissDialog(state);
      case 20: return TeamPagesKt$ZhujTeamDetail$3$10.dismissDialog(state);
      case 21: return WorkPagesKt$ZhujAttendance$3$8.hideSwitcher(state);
      case 22: return WorkPagesKt$ZhujMonthExport$3$1$2$1$1.setStateTrue(state);
      case 23: return WorkPagesKt$ZhujMonthExport$3$6.dismissSavedDialog(state);
      case 24: return WorkPagesKt$ZhujOrderEditor$5$1$4$1$3.togglePicker(state);
      case 25: return WorkPagesKt$ZhujOrderEditor$5$1$4$1$6.addItem(state);
      case 26: return WorkPagesKt$ZhujOrderEditor$5$1$4$1$8.onClick(state);
      case 27: return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$3.onClick(state);
      case 28: return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$4.onClick(state);
      default: return ZhujWatermarkCameraKt$EditWatermarkSheet$4$2$1$5.onClick(state);
    }
  }
}
