/*
 * Holds up to four captured objects plus an int and, when called with a Composer and an Integer,
 * casts the objects to the types one of six page functions expects and forwards everything to it.
 * The variant picks the target: 0 and 1 go to AccountPagesKt, 2 to AiTemplatePagesKt, 3 to
 * ShellPagesKt, 4 to WorkPagesKt, and any other value to ZhujWatermarkCameraKt.fieldEditDialog.
 * The constructor used decides which kind of object sits in which slot, so it must agree with the
 * variant or a cast in invoke throws ClassCastException.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import model.LinkedProject;

import com.elvaria.jalderel.ui.ShellGlyph;

import graphics.path.y_2;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import lc.c_2;

/** 局部 UI 的 (Composer, Int) 重组回调，按 variant 转型并分派 */
public final class ContentComposable implements Function2 {
    /**
     * Picks the branch in invoke; any value other than 0 to 4, such as the 5 set by one
     * constructor, reaches the default branch.
     */
    public final int variant;
    /**
     * Untyped slot whose type depends on variant: a List in case 0, a String in case 1, a
     * ShellGlyph in case 2, a LinkedProject in case 3, a y_2 in case 4 and a Function0 in the
     * default branch.
     */
    public final Object items;
    public final Object first;
    public final Object second;
    public final Object callback;
    /**
     * Passed unchanged in every branch as the int argument just before the Composer.
     */
    public final int level;
    /**
     * General constructor where the caller names the variant; first and second arrive as String
     * here, which fits cases 0, 1, 4 and the default, while case 3 reads those slots as Function0
     * actions.
     */
    public ContentComposable(String first, String second, Object items, Object callback, int level, int variant) { this.variant = variant; this.first = first; this.second = second; this.items = items; this.callback = callback; this.level = level; }
    /**
     * General constructor for branches whose first and second slots are not strings, such as case
     * 3, where both are read as Function0; the caller names the variant.
     */
    public ContentComposable(Object items, Object first, Object second, c_2 callback, int level, int variant) {
        this.variant = variant;
        this.items = items;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.level = level;
    }

    /**
     * Fixes variant 2 and stores the glyph in items, the y_2 value in second and the click action
     * in callback, which are the slots case 2 reads.
     */
    public ContentComposable(String first, ShellGlyph items, y_2 second, Function0 callback, int level) {
        variant = 2;
        this.first = first;
        this.items = items;
        this.second = second;
        this.callback = callback;
        this.level = level;
    }

    /**
     * Fixes variant 5, which has no case of its own and so reaches the default branch, where
     * callback is read as the Function1 confirm action and items as the Function0 dismiss action.
     */
    public ContentComposable(String first, String second, Function1 callback, Function0 items, int level) {
        variant = 5;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.items = items;
        this.level = level;
    }

    /**
     * p0 is cast to Composer and p1 to Integer, and both are appended after the captured values in
     * every branch.
     */
    @Override public Object invoke(Object p0, Object p1) {
        switch (variant) {
            case 4: {
                y_2 modifier = (y_2)this.items;
                Function1 onChange = (Function1)this.callback;
                return  WorkPagesKt.workInputRow((String)this.first,(String)this.second,modifier,onChange,level,(Composer)p0,(Integer)p1);
            }
            case 3: {
                LinkedProject project = (LinkedProject)this.items;
                Function0 firstAction = (Function0)this.first;
                Function0 secondAction = (Function0)this.second;
                Function0 callbackAction = (Function0)this.callback;
                return  ShellPagesKt.homeProjectCard(project,firstAction,secondAction,callbackAction,level,(Composer)p0,(Integer)p1);
            }
            case 2: {
                ShellGlyph glyph = (ShellGlyph)this.items;
                y_2 modifier = (y_2)this.second;
                Function0 onClick = (Function0)this.callback;
                return  AiTemplatePagesKt.buildCalculator((String)this.first,glyph,modifier,onClick,level,(Composer)p0,(Integer)p1);
            }
            case 1: {
                String itemText = (String)this.items;
                String callbackText = (String)this.callback;
                return  AccountPagesKt.renderCalcPair((String)this.first,(String)this.second,itemText,callbackText,level,(Composer)p0,(Integer)p1);
            }
            case 0: {
                List list = (List)this.items;
                String secondText = (String)this.second;
                Function1 onSelect = (Function1)this.callback;
                return  AccountPagesKt.aiV2TemplateChoicesRender(list,(String)this.first,secondText,onSelect,level,(Composer)p0,(Integer)p1);
            }
             default: {
                String secondText = (String)this.second;
                Function1 onConfirm = (Function1)this.callback;
                Function0 onDismiss = (Function0)this.items;
                return  ZhujWatermarkCameraKt.fieldEditDialog((String)this.first,secondText,onConfirm,onDismiss,level,(Composer)p0,(Integer)p1);
             }
        }
        }
}
