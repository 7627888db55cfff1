/*
 * Gathers many unrelated one-argument mappings behind one type. kind is its only state: it picks
 * the branch, and invoke casts the argument to the type that branch needs before calling the
 * matching helper. Targets include item key helpers, camera default callbacks, LogListUiState
 * transforms and event handlers. Holding no other state, an instance of a given kind can be reused
 * for any number of calls. An argument of the wrong type for its kind throws ClassCastException.
 */
package com.elvaria.jalderel.pages;

import ai.template.AiV2Message;

import event.EventArgs;

import app.model.HistoryFile;
import app.model.Member;
import app.model.PendingInvite;
import app.model.Project;

import app.ai.LogPendingPhoto;

import zc.c_2;

/**
 * 按 [kind] 分派的单参映射。
 */
public final class PageResultMapper implements c_2 {
  /**
   * Named branches cover 0 to 27. Any value of 28 or above, or any negative value, reaches the
   * default branch, which calls resolveAiV2Item.
   */
  public final int kind;

  public PageResultMapper(
      int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object p0) {
    // Several kinds share an input type: 6, 7, 27 and the default take AiV2Message; 9, 10 and 26
    // take String; 11 to 16 take LogListUiState; 5 and 25 take Project; 8 and 22 take HistoryFile.
    // Because of this, a wrong kind number silently runs another helper on the same input instead
    // of failing.
    switch (kind) {
      case 0: {
        CenterItem it = (CenterItem) (p0);
        return AccountPagesKt.messageItemKey(it);
      }
      case 1: {
        SupportMsgRow it = (SupportMsgRow) (p0);
        return AccountPagesKt.supportMsgRowKey(it);
      }
      case 2: {
        ShownNotice it = (ShownNotice) (p0);
        return AccountPagesKt.noticeKey(it);
      }
      case 3: {
        SupportSessionRow it = (SupportSessionRow) (p0);
        return AccountPagesKt.supportSessionItem(it);
      }
      case 4: {
        FeedbackTicket it = (FeedbackTicket) (p0);
        return AccountPagesKt.feedbackTicketKey(it);
      }
      case 5: {
        Project it = (Project) (p0);
        return AccountPagesKt$AiV2ProjectPicker$1.projectKey(it);
      }
      case 6: {
        AiV2Message it = (AiV2Message) (p0);
        return AccountPagesKt$ZhujAiV2$10$1.messageKey(it);
      }
      case 7: {
        AiV2Message it = (AiV2Message) (p0);
        return AccountPagesKt$ZhujAiV2$10$1.messageContentType(it);
      }
      case 8: {
        HistoryFile it = (HistoryFile) (p0);
        return AccountPagesKt$ZhujAiV2$18$1.isNameBlank(it);
      }
      case 9: {
        String it = (String) (p0);
        return CameraHolder.defaultOnError(it);
      }
      case 10: {
        String it = (String) (p0);
        return CameraHolder.defaultOnPhoto(it);
      }
      case 11: {
        LogListUiState it = (LogListUiState) (p0);
        return LogListViewModel$confirmDelete$1.withDialogClosed(it);
      }
      case 12: {
        LogListUiState it = (LogListUiState) (p0);
        return LogListViewModel$loadTemplate$1.withEmptyTemplate(it);
      }
      case 13: {
        LogListUiState s = (LogListUiState) (p0);
        return LogListViewModel$onAppear$1.clearLeaveHint(s);
      }
      case 14: {
        LogListUiState s = (LogListUiState) (p0);
        return LogListViewModel$onAppear$1$2.withClearedNotice(s);
      }
      case 15: {
        LogListUiState it = (LogListUiState) (p0);
        return LogListViewModel$requestWechatShare$3.resetShareState(it);
      }
      case 16: {
        LogListUiState it = (LogListUiState) (p0);
        return LogListViewModel$requestWechatShare$3.withWechatOpened(it);
      }
      case 17: {
        CloudPick it = (CloudPick) (p0);
        return LogPagesKt.cloudPickKey(it);
      }
      case 18: {
        LogPendingPhoto it = (LogPendingPhoto) (p0);
        return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1$11.pickLabel(it);
      }
      case 19: {
        AttendMonthRow r = (AttendMonthRow) (p0);
        return WorkPagesKt.attendMonthRowKey(r);
      }
      // Kinds 20 and 21 both accept EventArgs but send it to different handlers, one for the
      // permission-ask overlay and one for the watermark sheet.
      case 20: {
        EventArgs args = (EventArgs) (p0);
        return ZhujWatermarkCameraKt$CameraPermissionAskOverlay$1$1.invokeSuspendLambdaRef(args);
      }
      case 21: {
        EventArgs args = (EventArgs) (p0);
        return ZhujWatermarkCameraKt$EditWatermarkSheet$3$1.handleEvent(args);
      }
      case 22: {
        HistoryFile it = (HistoryFile) (p0);
        return AccountPagesKt.mapAiResult(it);
      }
      case 23: {
        PendingInvite r = (PendingInvite) (p0);
        return AccountPagesKt.resolveInviteRecord(r);
      }
      case 24: {
        Member it = (Member) (p0);
        return AccountPagesKt.cloudLibraryKey(it);
      }
      case 25: {
        Project it = (Project) (p0);
        return AccountPagesKt.cloudTrashItemKey(it);
      }
      case 26: {
        String it = (String) (p0);
        return AccountPagesKt.isCenterReadId(it);
      }
      case 27: {
        AiV2Message it = (AiV2Message) (p0);
        return AccountPagesKt.noteDrop(it);
      }
      default: {
        AiV2Message it = (AiV2Message) (p0);
        return AccountPagesKt.resolveAiV2Item(it);
      }
    }
  }
}
