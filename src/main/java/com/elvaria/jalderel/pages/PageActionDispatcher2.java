/*
 * Captures nothing but kind. When called with one argument, it casts that argument to the type its
 * target expects and returns the target's result. Thirty branches reach log, shell, team, work,
 * watermark camera and cache functions. Many take a single list element such as a follow-up item,
 * project, worker or order; others take a string, a float, a JSON builder or a graphics layer
 * scope.
 */
package com.elvaria.jalderel.pages;

import app.ai.LogPendingPhoto;
import app.model.CheckinMonthlyMember;
import app.model.FollowUpItem;
import model.LogEntry;
import app.model.LogPhotoRequest;
import app.model.MemberActivityItem;
import app.model.MyTeamItem;
import app.model.Order;
import app.model.PendingTeamInvitation;
import app.model.Project;
import app.model.TeamMemberRow;
import app.model.TeamSeatPool;
import app.model.VisaOrder;
import app.model.Worker;
import graphics.GraphicsLayerScope;
import json.JsonBuilder;
import util.lazy.ResultArgs;
import functions.Function1;

/**
 * 单参回调，按 {@link #kind} 分派到各页面的顶层函数。
 */
public final class PageActionDispatcher2 implements Function1 {
    /**
     * The only field; it decides both the target and the argument type that invoke expects.
     */
    public final int kind;

    public PageActionDispatcher2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object a) {
        // An argument of the wrong type for the kind throws ClassCastException at the cast; it
        // never falls through to another branch.
        switch (kind) {
            case 0:
                return LogPagesKt.followUpItemKey((FollowUpItem) a);
            case 1:
                return LogPagesKt.pendingPhotoKey((LogPendingPhoto) a);
            case 2:
                return LogPagesKt.photoRequestKey((LogPhotoRequest) a);
            case 3:
                return LogPagesKt.followUpItemLabel((FollowUpItem) a);
            case 4:
                return LogPagesKt.pendingPhotoLabel((LogPendingPhoto) a);
            case 5:
                // The argument is cast to Float without unboxing, so a null reaches the target
                // unchanged.
                return MarkGesture.onZoomChanged((Float) a);
            case 6:
                return ShellPagesKt.homeItemKey((Project) a);
            case 7:
                return ShellPagesKt.createShellViewModel((ResultArgs) a);
            case 8:
                return TeamPagesKt.seatPoolKey((TeamSeatPool) a);
            case 9:
                return TeamPagesKt.memberRowKey((TeamMemberRow) a);
            case 10:
                return TeamPagesKt.invitationKey((PendingTeamInvitation) a);
            case 11:
                return TeamPagesKt.myTeamKey((MyTeamItem) a);
            case 12:
                return WatermarkCameraViewModel.withLogoEnabled((WatermarkCameraUiState) a);
            case 13:
                return WorkPagesKt.logEntryKey((LogEntry) a);
            case 14:
                return WorkPagesKt.orderKey((Order) a);
            case 15:
                return WorkPagesKt.projectKey((Project) a);
            case 16:
                return WorkPagesKt.workerKey((Worker) a);
            case 17:
                return WorkPagesKt.workerLabel((Worker) a);
            case 18:
                return WorkPagesKt.visaOrderKey((VisaOrder) a);
            case 19:
                return WorkPagesKt.activityItemKey((MemberActivityItem) a);
            case 20:
                return WorkPagesKt.monthlyMemberKey((CheckinMonthlyMember) a);
            case 21:
                // Kinds 21 and 22 each take a string and pass it to separate camera queue
                // functions.
                return ZhujCameraQueue.trimLine((String) a);
            case 22:
                return ZhujCameraQueue.isNonEmpty((String) a);
            case 23:
                return ZhujProjectCache.configureJson((JsonBuilder) a);
            case 24:
                return ZhujWatermarkCameraKt.formatText((String) a);
            case 25:
                return ZhujWatermarkCameraKt.handleShellInput((String) a);
            case 26:
                return ZhujWatermarkCameraKt.onInputValue((String) a);
            case 27:
                return ZhujWatermarkCameraKt.ownerModeChanged((WatermarkOwnerMode) a);
            case 28:
                return ZhujWatermarkCameraKt.zoomBarGraphics((GraphicsLayerScope) a);
            // Kind 29 and any value outside 0 to 28 reach the edit field layer function.
            default:
                return ZhujWatermarkCameraKt.editFieldLayer((GraphicsLayerScope) a);
        }
    }
}
