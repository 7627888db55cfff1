/*
 * Stores three values in untyped fields plus a selector. On invoke it casts the values back to the
 * types that one of nineteen handlers expects and calls it; the handlers span the account,
 * template, login, project, shell, work, log and watermark pages. The constructors differ only in
 * parameter order and in whether selector is passed in or fixed. Correctness depends on each
 * caller pairing a selector with values whose runtime types fit the casts in that branch.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.model.ChatMessage;
import app.model.HistoryFile;
import app.model.Order;
import app.model.Project;

import com.elvaria.jalderel.nav.ZhujNav;
import com.elvaria.jalderel.ui.ZhujFlashToastHost;

import java.util.ArrayList;

import ld.b0_2;

import ai.template.AiTemplatePhotoArea;
import ai.template.AiTemplateStructure;

import app.api.MembershipDisplay;

import zc.a_2;
import zc.c_2;
import zc.e_2;

/**
 * Shared callback that passes its three captured values to one of several page handlers,
 * chosen by {@code selector}.
 */
public final class MultiPageThunk implements a_2 {
  public final int selector;
  /**
   * The meaning of first, second and third changes with selector. For example, first is a String
   * for selectors 0 and 2 but a Project for 6 and 8.
   */
  public final Object first;
  public final Object second;
  public final Object third;

  /**
   * Fixes selector at 5, the membership action branch, which reads first, then third, then second.
   */
  public MultiPageThunk(MembershipDisplay first, a_2 third, c_2 second) {
    this.selector = 5;
    this.first = first;
    this.third = third;
    this.second = second;
  }

  public MultiPageThunk(a_2 third, Object first, State second, int selector) {
    this.selector = selector;
    this.third = third;
    this.first = first;
    this.second = second;
  }

  /**
   * Fixes selector at 2, the photo position branch. That branch reads the structure from third and
   * the string from first, whereas case 1 reads a structure from first.
   */
  public MultiPageThunk(c_2 second, AiTemplateStructure third, String first) {
    this.selector = 2;
    this.second = second;
    this.third = third;
    this.first = first;
  }

  /**
   * General form: values go straight into first, second and third, so callers must already order
   * them the way the chosen branch casts them.
   */
  public MultiPageThunk(Object first, Object second, Object third, int selector) {
    this.selector = selector;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  /**
   * The lc.c_2 value is stored in second as a plain Object. It is only checked when a branch casts
   * second, so the selector chosen with this constructor must expect that type there.
   */
  public MultiPageThunk(lc.c_2 second, Object first, Object third, int selector) {
    this.selector = selector;
    this.second = second;
    this.first = first;
    this.third = third;
  }

  @Override
  public final Object invoke() {
    // An unknown selector raises no error. Value 18 and every unlisted value, including negatives,
    // reach the watermark camera tap branch and fail only if the stored types do not fit its
    // casts.
    switch (selector) {
      case 0: return AccountPagesKt$ProfilePassword$1.sendSmsCode((String) first,
          (c_2) second, (a_2) third);
      case 1: return AiTemplatePagesKt$TemplateEditor$2$1$1.onPhotoKeepEmptyChange(
          (c_2) second, (AiTemplateStructure) first, (AiTemplatePhotoArea) third);
      case 2: return AiTemplatePagesKt$TemplateEditor$2$1$1.onPhotoPositionChange(
          (c_2) second, (AiTemplateStructure) third, (String) first);
      case 3: return AuthPagesKt$ZhujLoginForm$7.onLoginSubmit((a_2) third,
          (LoginViewModel) first, (State) second);
      case 4: return ProjectPagesKt$ZhujProjectOverview$7.onConfirmClick((ZhujFlashToastHost) first,
          (MutableState) second, (MutableState) third);
      case 5: return ShellPagesKt$ProfileMembershipDialog$1.handleMembershipAction(
          (MembershipDisplay) first, (a_2) third, (c_2) second);
      case 6: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$1.attendanceAction(
          (Project) first, (ZhujNav) second, (State) third);
      case 7: return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$3.openFile((HistoryFile) first,
          (b0_2) second, (ZhujNav) third);
      case 8: return ShellPagesKt$ZhujDocsBody$3$5.onProjectPicked((Project) first, (MutableState) second,
          (ZhujNav) third);
      case 9: return ShellPagesKt$ZhujMainShell$7.handleBackPress((ShellViewModel) first,
          (ZhujNav) second, (b0_2) third);
      case 10: return WorkPagesKt$HistoryMonthDialog$1.confirmSelection(
          (e_2) first, (MutableIntState) second, (MutableIntState) third);
      case 11: return WorkPagesKt$ZhujOrderEditor$5$1$4$1$3.selectContact((Order) first,
          (MutableState) second, (MutableState) third);
      case 12: return AccountPagesKt.cloudLibrarySearchAction((b0_2) first,
          (MutableState) second, (MutableIntState) third);
      case 13: return AccountPagesKt.cloudTrashDelete((ArrayList) first, (MutableState) second,
          (MutableState) third);
      case 14: return AccountPagesKt.legacyBubble((e_2) second, (String) first,
          (ChatMessage) third);
      case 15: return AccountPagesKt.watermarkPage((b0_2) first,
          (WatermarkPageViewModel) second, (WatermarkCameraViewModel) third);
      case 16: return LogPagesKt.confirmAction((a_2) third, (b0_2) first,
          (MutableState) second);
      case 17: return ShellPagesKt.versionCardBodyAction((VersionCardViewModel) first,
          (ZhujNav) second, (State) third);
      default: return ZhujWatermarkCameraKt.shellTapAction((WatermarkCameraViewModel) first,
          (c_2) second, (a_2) third);
    }
  }
}
