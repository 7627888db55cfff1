/*
 * Pairs two captured objects with a selector to make a no-argument action used across the account,
 * auth, log, shell, team and watermark camera pages. invoke casts source and value to the types
 * the chosen case expects, forwards them, and returns the callee's result. The fields are untyped,
 * so the objects given to the constructor must match the selector. A mismatch shows up only when
 * invoke runs, as a ClassCastException.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import ai.template.AiV2Document;
import ai.template.AiV2Suggestion;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.ArrayList;
import java.util.List;

import app.model.Member;
import app.model.MyTeamItem;
import app.model.Project;
import app.model.TeamSeatPool;

import zc.a_2;
import zc.c_2;
import zc.e_2;

/**
 * Action over two captured values (usually a view model and its scope or state), chosen by {@code selector}.
 */
public final class ViewModelActionThunk implements a_2 {
    public final int selector;
    /**
     * Cast per case: depending on selector it is a view model, navigator, a_2 or c_2 value, state,
     * list or model object.
     */
    public final Object source;
    /**
     * Usually passed as the second argument. In case 9 it is passed first, ahead of source.
     */
    public final Object value;

    /**
     * The constructor does no checks, so any pair of types is accepted until invoke casts them.
     */
    public ViewModelActionThunk(int selector, Object source, Object value) {
        this.selector = selector;
        this.source = source;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // The List and ArrayList casts in cases 9 and 14 are raw, so the element types are not
        // checked at the cast.
        switch (selector) {
            case 0:
                return AccountPagesKt.supportBubbleAction((c_2) source, (SupportMsgRow) value);
            case 1:
                return AuthPagesKt$ZhujLoginForm$7.onLoginAction((a_2) source, (LoginViewModel) value);
            case 2:
                return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$10$1.onReviewAction((MutableState) source, (AiReview) value);
            case 3:
                // Cases 3 and 4 both act on a LogListViewModel, with the picked Project or Member
                // in value.
                return LogPagesKt$ZhujLogList$6$13.onProjectPicked((LogListViewModel) source, (Project) value);
            case 4:
                return LogPagesKt$ZhujLogList$6$7.onMemberPicked((LogListViewModel) source, (Member) value);
            case 5:
                // Cases 5 and 6 navigate with the ZhujNav in source, passing the team or project
                // held in value.
                return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$2.openTeam((ZhujNav) source, (MyTeamItem) value);
            case 6:
                return ShellPagesKt$ZhujDashboardBody$6$1$2$1$1$2.openProject((ZhujNav) source, (Project) value);
            case 7:
                return ShellPagesKt$ZhujProfileBody$6$1$2$1$1.applyProfileState((ProfileViewModel) source, (MutableState) value);
            case 8:
                return TeamPagesKt$ZhujTeamDetail$3$6$2.onSeatPoolAction((TeamSeatPool) source, (MutableState) value);
            case 9:
                {
                    // Case 9 reverses the usual order: the state in value goes first and the list
                    // in source second.
                    List items = (List) source;
                    return AccountPagesKt.onItemsAction((MutableState) value, items);
                }
            case 10:
                return AccountPagesKt.applySuggestion((AiV2Suggestion) source, (MutableState) value);
            case 11:
                return AccountPagesKt.onDocumentAction((e_2) source, (AiV2Document) value);
            case 12:
                // Cases 12, 15 to 18 and 20 to 22 share one shape: a view model in source and an
                // ld.b0_2 in value.
                return AuthPagesKt.runLoginAction((LoginViewModel) source, (ld.b0_2) value);
            case 13:
                return AuthPagesKt.onFocusAction((i7.g_2) source, (v7.n_2) value);
            case 14:
                // source must be an ArrayList here, not just any List as in case 9.
                return LogPagesKt.onListStateAction((ArrayList) source, (MutableState) value);
            case 15:
                return LogPagesKt.runEditorAction((LogEditorViewModel) source, (ld.b0_2) value);
            case 16:
                return LogPagesKt.runLogListAction((LogListViewModel) source, (ld.b0_2) value);
            case 17:
                return ShellPagesKt.startPromoTrial((PromoTrialViewModel) source, (ld.b0_2) value);
            case 18:
                return ShellPagesKt.runDashboardAction((DashboardViewModel) source, (ld.b0_2) value);
            case 19:
                return ShellPagesKt.promoTrialPrompt((PromoTrialViewModel) source, (State) value);
            case 20:
                return ShellPagesKt.runProfileAction((ProfileViewModel) source, (ld.b0_2) value);
            case 21:
                return ShellPagesKt.versionCardDismissAction((VersionCardViewModel) source, (ld.b0_2) value);
            case 22:
                return ShellPagesKt.appUpdatePromptAction((AppUpdateViewModel) source, (ld.b0_2) value);
            case 23:
                return TeamPagesKt.onFloatAction((a_2) source, (MutableFloatState) value);
            // Selector 24 and any value outside 0 to 23 run the watermark camera action, with
            // value cast to a_2.
            default:
                return ZhujWatermarkCameraKt.shellAction((WatermarkCameraViewModel) source, (a_2) value);
        }
    }
}
