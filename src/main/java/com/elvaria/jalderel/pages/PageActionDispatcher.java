/*
 * One class serves fifteen zero-argument page actions. The constructor stores up to six captured
 * values, and invoke casts them back to the types that kind's target needs. state is always a
 * MutableState. The other five slots are typed Object, so the caller must pick a constructor and
 * kind whose stored values match the casts in invoke. A mismatch is not caught at construction. It
 * only throws ClassCastException when the action runs.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.model.LinkedProject;
import app.model.LogEntry;
import app.model.TeamMemberRow;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.List;

// Zero-argument page callback: kind selects the lambda body, the fields hold its captured values.
public final class PageActionDispatcher implements zc.a_2 {
  public final int kind;
  /**
   * first through fifth hold different types depending on kind. state is the one field that every
   * case passes on unchanged as a MutableState.
   */
  public final Object first; public final MutableState state; public final Object second; public final Object third; public final Object fourth; public final Object fifth;
  /**
   * All six slots take MutableState values and the caller supplies kind. Cases whose casts expect
   * MutableIntState need those arguments to actually be MutableIntState instances.
   */
  public PageActionDispatcher(MutableState state, MutableState first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, int kind) { this.kind = kind; this.state = state; this.first = first; this.second = second; this.third = third; this.fourth = fourth; this.fifth = fifth; }
  /**
   * Fixes kind to 13. The slots are filled so that saveMember receives first, second, state,
   * fifth, third, fourth in its own parameter order.
   */
  public PageActionDispatcher(TeamMemberRow first, ld.b0_2 second, MutableState state, String fifth, MutableState third, MutableIntState fourth) { this.kind = 13; this.first = first; this.second = second; this.state = state; this.fifth = fifth; this.third = third; this.fourth = fourth; }
  /**
   * Fixes kind to 4. The navigator goes in second and the string in fifth, matching the slots that
   * case 4 casts to ZhujNav and String.
   */
  public PageActionDispatcher(ZhujNav second, String fifth, MutableState state, MutableState first, MutableState third, MutableState fourth) { this.kind = 4; this.second = second; this.fifth = fifth; this.state = state; this.first = first; this.third = third; this.fourth = fourth; }
  /**
   * Fixes kind to 0. The two Doubles are stored boxed in third and fourth and are passed on as
   * Double, so a null reaches openPhotoLocation without being unboxed here.
   */
  public PageActionDispatcher(CloudLibraryPhoto first, ZhujNav second, Double third, Double fourth, String fifth, MutableState state) { this.kind = 0; this.first = first; this.second = second; this.third = third; this.fourth = fourth; this.fifth = fifth; this.state = state; }
  /**
   * The only constructor that accepts a plain State in fifth. Case 7 is the case that casts fifth
   * to State.
   */
  public PageActionDispatcher(Object first, MutableState state, Object second, Object third, Object fourth, androidx.compose.runtime.State fifth, int kind) { this.kind = kind; this.first = first; this.state = state; this.second = second; this.third = third; this.fourth = fourth; this.fifth = fifth; }
  public PageActionDispatcher(Object first, Object second, MutableState state, MutableState third, MutableState fourth, MutableState fifth, int kind) { this.kind = kind; this.first = first; this.second = second; this.state = state; this.third = third; this.fourth = fourth; this.fifth = fifth; }
  @Override public Object invoke() {
    // Each case passes state in its own position. For example, case 11 passes state first, then
    // four MutableIntState values, then fifth as a MutableState. Case 4 passes second, fifth,
    // state, first, third, fourth. Kinds 0 through 13 are explicit. Any other value, including 14
    // or a negative number, runs onLogEntryClick with first cast to LogEntry.
    switch (kind) {
      case 0: return AccountPagesKt.openPhotoLocation((CloudLibraryPhoto) first, (ZhujNav) second, (Double) third, (Double) fourth, (String) fifth, state);
      case 1: return AccountPagesKt$ZhujAiChat$4$3.openSession((zc.a_2) first, (app.model.ChatSession) second, state, (MutableState) third, (MutableState) fourth, (MutableIntState) fifth);
      case 2: return AccountPagesKt$ZhujCloudLibrary$7$1$6$4$10$1$1$2.onPhotoClick((CloudLibraryPhoto) first, (List) second, state, (MutableState) third, (MutableState) fourth, (MutableState) fifth);
      case 3: return AuthPagesKt$ZhujForgotPasswordForm$3.onSubmit((MutableIntState) first, state, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableIntState) fifth);
      case 4: return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$4.onNavigateClick((ZhujNav) second, (String) fifth, state, (MutableState) first, (MutableState) third, (MutableState) fourth);
      case 5: return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$5.handlePickClick((zc.a_2) first, state, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableIntState) fifth);
      case 6: return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1.exportPdf(state, (MutableState) first, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableIntState) fifth);
      // fourth is cast to MutableState and fifth only to State, so this kind's fifth slot can hold
      // a read-only state.
      case 7: return ShellPagesKt$ZhujDashboardBody$6$6.openLinkedProject((LinkedProject) first, state, (ZhujNav) second, (ld.b0_2) third, (MutableState) fourth, (State) fifth);
      case 8: return ShellPagesKt$ZhujProfileBody$6$2.confirmInviteCode((ld.b0_2) first, state, (MutableState) second, (MutableState) third, (ProfileViewModel) fourth, (MutableState) fifth);
      case 9: return TeamPagesKt$ZhujTeamDetail$3$7$2.onMemberConfirm((TeamMemberRow) first, (ld.b0_2) second, state, (MutableState) third, (MutableState) fourth, (MutableIntState) fifth);
      case 10: return AccountPagesKt.cloudLibrary((zc.a_2) first, (ZhujNav) second, state, (MutableState) third, (MutableState) fourth, (MutableState) fifth);
      case 11: return AccountPagesKt.reminderOptions(state, (MutableIntState) first, (MutableIntState) second, (MutableIntState) third, (MutableIntState) fourth, (MutableState) fifth);
      case 12: return AccountPagesKt.invitesContent((app.model.PendingInvite) first, state, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableIntState) fifth);
      case 13: return TeamPagesKt.saveMember((TeamMemberRow) first, (ld.b0_2) second, state, (String) fifth, (MutableState) third, (MutableIntState) fourth);
      default: return WorkPagesKt.onLogEntryClick((LogEntry) first, state, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableIntState) fifth);
    }
  }
}
