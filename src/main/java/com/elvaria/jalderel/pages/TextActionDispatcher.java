/*
 * Captures one string and applies it through a single-argument callback. On invoke it casts the
 * argument to the type that its variant expects and passes it, with the string, to one of
 * twenty-four static functions, most of which combine the string with a UI state object. The
 * string is fixed at construction, so each text value needs its own instance.
 */
package com.elvaria.jalderel.pages;

import com.tencent.kuiklybase.KuiklyWebView;

import ai.template.AiTemplatePhotoArea;
import ai.template.AiV2Message;

import m6.LazyListScope;

import zc.Function1;

public final class TextActionDispatcher implements Function1 {
    public final int variant;

    /**
     * This is passed to every branch, but its position in the call changes with the variant.
     */
    public final String text;

    public TextActionDispatcher(String str, int i) {
        this.variant = i;
        this.text = str;
    }

    @Override // zc.Function1
    public final Object invoke(Object obj) {
        // The variant sets the argument type: LogListUiState for 0 to 2 and 10 to 18,
        // LazyListScope for 3, AiV2Message for 4, a web view for 5 to 8, AiTemplatePhotoArea for
        // 9, and WatermarkPageUiState for 19 to 22 and the default. A mismatch throws
        // ClassCastException.
        switch (variant) {
            case 0:
                return LogListViewModel$confirmDelete$1.withCurrentId(text, (LogListUiState) obj);
            case 1:
                return LogListViewModel$requestExport$3.withExportFormat(text, (LogListUiState) obj);
            case 2:
                return LogListViewModel$requestWechatShare$3.withShareError(text, (LogListUiState) obj);
            case 3:
                return AccountPagesKt.buildTextListItems(text, (LazyListScope) obj);
            case 4:
                return AccountPagesKt.onAiV2Message(text, (AiV2Message) obj);
            case 5:
                // The web-view branches 5 to 8 put the view first and the string second, the
                // reverse of every other branch.
                String str = text;
                return AccountPagesKt.aiFilePreviewLoad((KuiklyWebView) obj, str);
            case 6:
                String str2 = text;
                return AccountPagesKt.filePreviewLoad((KuiklyWebView) obj, str2);
            case 7:
                String str3 = text;
                return AgreementPageKt.applyWebViewHtmlConfig((KuiklyWebView) obj, str3);
            case 8:
                String str4 = text;
                return AgreementPageKt.applyWebViewHtmlAttrs((KuiklyWebView) obj, str4);
            case 9:
                AiTemplatePhotoArea area = (AiTemplatePhotoArea) obj;
                return AiTemplatePagesKt.withPhotoPosition2(text, area);
            case 10:
                // Branches 10 to 18 call static functions on LogListViewModel, while 0 to 2 call
                // separately named classes, and all of them take the string first and the state
                // second.
                LogListUiState state = (LogListUiState) obj;
                return LogListViewModel.selectProjectState(text, state);
            case 11:
                LogListUiState state2 = (LogListUiState) obj;
                return LogListViewModel.pickMemberState(text, state2);
            case 12:
                LogListUiState state3 = (LogListUiState) obj;
                return LogListViewModel.dropLogState(text, state3);
            case 13:
                LogListUiState state4 = (LogListUiState) obj;
                return LogListViewModel.selectTabState(text, state4);
            case 14:
                LogListUiState state5 = (LogListUiState) obj;
                return LogListViewModel.pickDateState(text, state5);
            case 15:
                LogListUiState state6 = (LogListUiState) obj;
                return LogListViewModel.noteExportState(text, state6);
            case 16:
                LogListUiState state7 = (LogListUiState) obj;
                return LogListViewModel.requestExportUpgradeState(text, state7);
            case 17:
                LogListUiState state8 = (LogListUiState) obj;
                return LogListViewModel.setAiHintState(text, state8);
            case 18:
                LogListUiState state9 = (LogListUiState) obj;
                return LogListViewModel.onQueryState(text, state9);
            case 19:
                WatermarkPageUiState state10 = (WatermarkPageUiState) obj;
                return WatermarkPageViewModel.patchPerson(text, state10);
            case 20:
                WatermarkPageUiState state11 = (WatermarkPageUiState) obj;
                return WatermarkPageViewModel.patchRemark(text, state11);
            case 21:
                WatermarkPageUiState state12 = (WatermarkPageUiState) obj;
                return WatermarkPageViewModel.patchContentText(text, state12);
            case 22:
                WatermarkPageUiState state13 = (WatermarkPageUiState) obj;
                return WatermarkPageViewModel.patchArea(text, state13);
            default:
                // Every unmatched value lands here, negative ones included, and uses the string as
                // supervisor text.
                WatermarkPageUiState state14 = (WatermarkPageUiState) obj;
                return WatermarkPageViewModel.patchSupervisorText(text, state14);
        }
    }
}
