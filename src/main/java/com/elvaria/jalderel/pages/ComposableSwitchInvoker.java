/*
 * Stores one composable's arguments and replays them when invoke gets a Composer and an Integer,
 * using kind to choose among six composables. Because extra is an Object, what it holds depends on
 * the constructor: a String for profileCard and fileActionButton, a second action for
 * supportSessionRowView, inviteCard and workerCard, and a modifier for sectionHeader. Each
 * selector must be paired with the constructor that fills extra with the type its branch casts to,
 * or invoke throws ClassCastException.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import app.model.PendingTeamInvitation;
import app.model.Worker;

import graphics.path.y_2;

// Restarts one of several composables with its captured arguments; kind selects which.
public final class ComposableSwitchInvoker implements zc.e_2 {
    public final int     kind;
    public final Object  item;
    public final Object  extra;
    public final boolean flag;
    public final zc.a_2  action;
    public final int     changedFlags;

    /**
     * Fills extra with text; kinds 2 and 3 are the branches that read extra as a String.
     */
    public ComposableSwitchInvoker(Object item, String text, boolean flag, zc.a_2 action, int changedFlags,
                                    int selector) {
        kind = selector;
        this.item = item;
        this.extra = text;
        this.flag = flag;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    /**
     * Fills extra with a second action, which kinds 0 and 4 and the default branch read.
     */
    public ComposableSwitchInvoker(Object item, boolean flag, zc.a_2 action, zc.a_2 otherAction, int changedFlags,
                                    int selector) {
        kind = selector;
        this.item = item;
        this.flag = flag;
        this.action = action;
        this.extra = otherAction;
        this.changedFlags = changedFlags;
    }

    /**
     * Always kind 1, so sectionHeader receives text, flag, modifier and action in that order.
     */
    public ComposableSwitchInvoker(String text, boolean flag, y_2 modifier, zc.a_2 action, int changedFlags) {
        kind = 1;
        this.item = text;
        this.flag = flag;
        this.extra = modifier;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override public final Object invoke(Object composer, Object integer) {
        Object result;
        switch (kind) {
            case 0:
                result =
                    AccountPagesKt.supportSessionRowView((SupportSessionRow)item, flag, action, (zc.a_2)extra, changedFlags, (Composer)composer, ((Integer)integer).intValue());
                break;
            case 1:
                result =
                    AccountPagesKt.sectionHeader((String)item, flag, (y_2)extra, action, changedFlags, (Composer)composer, ((Integer)integer).intValue());
                break;
            case 2:
                result =
                    AccountPagesKt.profileCard((String)item, (String)extra, this.flag, action, this.changedFlags, (Composer)composer, ((Integer)integer).intValue());
                break;
            case 3:
                result =
                    AccountPagesKt.fileActionButton((l6.s0_2)item, (String)extra, flag, action, changedFlags, (Composer)composer, ((Integer)integer).intValue());
                break;
            case 4:
                result =
                    TeamPagesKt.inviteCard((PendingTeamInvitation)item, this.flag, this.action, (zc.a_2)this.extra, this.changedFlags, (Composer)composer, ((Integer)integer).intValue());
                break;
            // Any kind other than 0 to 4, including negative ones, lands here. For example, kind 5
            // with a Worker item calls workerCard(worker, flag, action, extra, changedFlags, ...).
            default:
                result = WorkPagesKt.workerCard((Worker)item, this.flag, this.action, (zc.a_2)extra, this.changedFlags, (Composer)composer, ((Integer)integer).intValue());
                break;
        }
        return result;
    }
}
