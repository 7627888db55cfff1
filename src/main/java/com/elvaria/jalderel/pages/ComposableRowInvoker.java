/*
 * Stores the arguments of one composable call and replays them when invoke gets a Composer and an
 * Integer. The constructor used fixes kind, and invoke casts the Object fields back to the types
 * that branch expects. The Project constructor sets kind 0 for aiV2ProjectCapsule. The title
 * constructor sets kind 1, which reaches GuideTipBubble through the default branch.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import app.model.Project;

import graphics.path.y_2;

import zc.c_2;

// Restarts one of two composables with its captured arguments; kind selects which.
public final class ComposableRowInvoker implements zc.e_2 {
    public final int     kind;
    public final Object  item;
    public final boolean flag;
    public final Object  second;
    public final Object  third;
    public final int     changedFlags;
    public final int     defaultFlags;

    /**
     * Sets kind 0 so invoke calls aiV2ProjectCapsule; second and third hold the two callbacks in
     * the order that call takes them.
     */
    public ComposableRowInvoker(Project project, boolean flag, zc.a_2 action, c_2 onChange, int changedFlags,
                                int defaultFlags) {
        kind = 0;
        this.item = project;
        this.flag = flag;
        this.second = action;
        this.third = onChange;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableRowInvoker(String title, String text, y_2 modifier, boolean flag, int changedFlags,
                                int defaultFlags) {
        kind = 1;
        this.item = title;
        this.second = text;
        this.third = modifier;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The Integer is unboxed with intValue, so a null second argument throws NullPointerException.
     * changedFlags and defaultFlags are passed on unchanged on every call.
     */
    @Override public final Object invoke(Object composer, Object integer) {
        Object result;
        switch (kind) {
            case 0:
                result =
                    AccountPagesKt.aiV2ProjectCapsule((Project)item, flag, (zc.a_2)second, (c_2)third, changedFlags, defaultFlags, (Composer)composer, ((Integer)integer).intValue());
                break;
            default:
                result =
                    FeatureGuideKt.GuideTipBubble((String)item, (String)second, (y_2)third, this.flag, this.changedFlags, this.defaultFlags, (Composer)composer, ((Integer)integer).intValue());
                break;
        }
        return result;
    }
}
