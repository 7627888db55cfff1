/*
 * Adapts one captured MutableState into a single-argument callback for many form fields. On invoke
 * it casts the argument to the type that the variant expects and passes it with the state to one
 * of thirty static handlers, returning that handler's result. Text inputs, list updates, index
 * choices, toggles and click events all go through this class, so each instance is tied to one
 * state holder and one kind of argument.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import app.state.ClickEvent;

import java.util.List;

import zc.Function1;

public final class FormFieldUpdateDispatcher implements Function1 {
    /**
     * Variants 0 through 28 have their own branches, and any other value reaches the default,
     * which treats the argument as a ClickEvent for cloudTrashItem.
     */
    public final int variant;

    public final MutableState stateHolder;

    public FormFieldUpdateDispatcher(MutableState mutableState, int i) {
        this.variant = i;
        this.stateHolder = mutableState;
    }

    @Override // zc.Function1
    public final Object invoke(Object obj) {
        // The variant sets the argument type: String for 0, 1, 3, 5, 7, 10, 11, 19 and 22 to 27;
        // List for 2 and 4; Integer for 6, 8 and 9; Boolean for 20 and 21; and ClickEvent for 12
        // to 18, 28 and the default. Any other type throws ClassCastException.
        switch (variant) {
            case 0:
                String value = (String) obj;
                return LogPagesKt$ZhujLogEditor$21$1.onTextChange(stateHolder, value);
            case 1:
                String str = (String) obj;
                return ProjectPagesKt$ZhujLogFormat$4.setText(stateHolder, str);
            case 2:
                List list = (List) obj;
                return ProjectPagesKt$ZhujLogFormat$4.setFields(stateHolder, list);
            case 3:
                String str2 = (String) obj;
                return ProjectPagesKt$ZhujLogFormat$4.appendField(stateHolder, str2);
            case 4:
                List list2 = (List) obj;
                return ProjectPagesKt$ZhujLogFormat$4.setFieldList(stateHolder, list2);
            case 5:
                String str3 = (String) obj;
                return ProjectPagesKt$ZhujLogFormat$4.appendSection(stateHolder, str3);
            case 6:
                // The index variants 6, 8 and 9 unbox an Integer, so a null argument throws
                // NullPointerException, and they pass the index before the state, the reverse of
                // the other branches.
                int idx = ((Integer) obj).intValue();
                return ProjectPagesKt$ZhujLogFormat$4.setLogTypeByIndex(idx, stateHolder);
            case 7:
                String value2 = (String) obj;
                return ProjectPagesKt$ZhujMembers$4$1.onPhoneChanged(stateHolder, value2);
            case 8:
                int idx2 = ((Integer) obj).intValue();
                return ProjectPagesKt$ZhujMembers$4$1.onRoleSelected(idx2, stateHolder);
            case 9:
                int idx3 = ((Integer) obj).intValue();
                return ProjectPagesKt$ZhujMembers$4$4.selectLeaveMode(idx3, stateHolder);
            case 10:
                String str4 = (String) obj;
                return ProjectPagesKt$ZhujMembers$4$4.updateSmsCode(stateHolder, str4);
            case 11:
                String str5 = (String) obj;
                return ProjectPagesKt$ZhujProjectForm$5$2.updateExtraName(stateHolder, str5);
            case 12:
                ClickEvent clickEvent = (ClickEvent) obj;
                // Variants 12 to 18 all target the same class, each with a different click method,
                // so every clickable element needs its own variant number.
                return ProjectPagesKt$ZhujProjectOverview$7.onOverviewEntryClick(stateHolder, clickEvent);
            case 13:
                ClickEvent clickEvent2 = (ClickEvent) obj;
                return ProjectPagesKt$ZhujProjectOverview$7.onOverviewActionClick(stateHolder, clickEvent2);
            case 14:
                ClickEvent clickEvent3 = (ClickEvent) obj;
                return ProjectPagesKt$ZhujProjectOverview$7.onOverviewCardClick(stateHolder, clickEvent3);
            case 15:
                ClickEvent clickEvent4 = (ClickEvent) obj;
                return ProjectPagesKt$ZhujProjectOverview$7.onOverviewMenuClick(stateHolder, clickEvent4);
            case 16:
                ClickEvent clickEvent5 = (ClickEvent) obj;
                return ProjectPagesKt$ZhujProjectOverview$7.onOverviewRowClick(stateHolder, clickEvent5);
            case 17:
                ClickEvent clickEvent6 = (ClickEvent) obj;
                return ProjectPagesKt$ZhujProjectOverview$7.onOverviewLinkClick(stateHolder, clickEvent6);
            case 18:
                ClickEvent clickEvent7 = (ClickEvent) obj;
                return ProjectPagesKt$ZhujProjectOverview$7.onOverviewButtonClick(stateHolder, clickEvent7);
            case 19:
                String str6 = (String) obj;
                return TeamPagesKt$ZhujTeamDetail$3$5.setInvitePhone(stateHolder, str6);
            case 20:
                boolean value3 = ((Boolean) obj).booleanValue();
                // Variants 20 and 21 both unbox a Boolean and call the same target class, but they
                // call separate setters.
                return WorkPagesKt$ZhujMonthExport$3$1$2$1$1.setFlagState(stateHolder, value3);
            case 21:
                boolean value4 = ((Boolean) obj).booleanValue();
                return WorkPagesKt$ZhujMonthExport$3$1$2$1$1.setBoolState(stateHolder, value4);
            case 22:
                String result = (String) obj;
                return WorkPagesKt$ZhujMonthExport$3$6.onWechatShareResult(stateHolder, result);
            case 23:
                String str7 = (String) obj;
                // Variants 23 to 26 each point at a different WorkPagesKt$ZhujOrderEditor handler
                // class, one method per class.
                return WorkPagesKt$ZhujOrderEditor$5$1$4$1$2.updateReason(stateHolder, str7);
            case 24:
                String str8 = (String) obj;
                return WorkPagesKt$ZhujOrderEditor$5$1$4$1$4.updateLocationPart(stateHolder, str8);
            case 25:
                String str9 = (String) obj;
                return WorkPagesKt$ZhujOrderEditor$5$1$4$1$5.updateDate(stateHolder, str9);
            case 26:
                String str10 = (String) obj;
                return WorkPagesKt$ZhujOrderEditor$5$1$4$1$7.updateValue(stateHolder, str10);
            case 27:
                String newValue = (String) obj;
                return AccountPagesKt.updateState(stateHolder, newValue);
            case 28:
                ClickEvent clickEvent8 = (ClickEvent) obj;
                return AccountPagesKt.onStateItemClick(stateHolder, clickEvent8);
            default:
                ClickEvent clickEvent9 = (ClickEvent) obj;
                return AccountPagesKt.cloudTrashItem(stateHolder, clickEvent9);
        }
    }
}
