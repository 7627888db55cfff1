/*
 * Packs five loosely typed values, a flags integer and a kind into one two-argument function used
 * by several pages. Kinds 1 to 3 and the default act as Compose content, casting the arguments to
 * a Composer and an Integer. Kind 0 instead acts as a selection callback, reading the first
 * argument as a List and the second as a String label. The meaning of primary through quinary
 * depends entirely on kind, so the constructor used and the casts in invoke must match.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.model.SubscriptionInfo;

import com.elvaria.jalderel.ui.AuthChromeKt;

import graphics.path.y_2;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.state.j0_2;

import y3.b_2;

public final class PageContentRenderer implements Function2 {
    /**
     * Slot meaning by kind: a group list for 0, the first template list for 1, SubscriptionInfo
     * for 2, the first action for 3, and a Function0 factory for the default.
     */
    public final Object primary;
    /**
     * Kind 1 keeps its title here rather than in primary, because its dedicated constructor
     * assigns title to secondary.
     */
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object quinary;
    /**
     * For kind 0 this is passed as the first argument to onGroupSelected; for the composable kinds
     * it is forwarded as the stored changed flags.
     */
    public final int flags;
    public final int kind;

    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        switch (this.kind) {
            case 0: {
                PageContentRenderer renderer = this;
                List list = (List) renderer.primary;
                MutableState firstState = (MutableState) renderer.secondary;
                MutableState secondState = (MutableState) renderer.tertiary;
                MutableState thirdState = (MutableState) renderer.quaternary;
                MutableIntState intState = (MutableIntState) renderer.quinary;
                // Here both arguments are data from the caller, not a Composer, so a kind 0
                // instance cannot serve as composable content.
                List selected = (List) firstArg;
                String label = (String) secondArg;
                PageContentRenderer current = renderer;
                // flags goes first, followed by the list, then the three MutableStates and the
                // MutableIntState in constructor order, then the selection.
                return LogPagesKt.onGroupSelected(current.flags, list, firstState, secondState, thirdState, intState, selected, label);
            }
            case 1: {
                PageContentRenderer renderer = this;
                String title = (String) renderer.secondary;
                List list = (List) renderer.primary;
                List otherList = (List) renderer.tertiary;
                Function1 firstCallback = (Function1) renderer.quaternary;
                Function1 secondCallback = (Function1) renderer.quinary;
                Composer composer = (Composer) firstArg;
                int changed = (Integer) secondArg;
                PageContentRenderer current = renderer;
                // The caller's changed value is forwarded separately from the captured flags, and
                // the helper receives both.
                return ProjectPagesKt.templateSection(title, list, otherList, firstCallback, secondCallback, current.flags, composer, changed);
            }
            case 2: {
                PageContentRenderer renderer = this;
                SubscriptionInfo subscriptionInfo = (SubscriptionInfo) renderer.primary;
                ProfileSubscriptionStatus profileSubscriptionStatus = (ProfileSubscriptionStatus) renderer.secondary;
                String text = (String) renderer.tertiary;
                Function0 firstAction = (Function0) renderer.quaternary;
                Function0 secondAction = (Function0) renderer.quinary;
                Composer composer = (Composer) firstArg;
                int changed = (Integer) secondArg;
                PageContentRenderer current = renderer;
                // Builds the subscription card from the captured SubscriptionInfo,
                // ProfileSubscriptionStatus and text, plus two actions.
                return ShellPagesKt.recomposeSubscriptionCard(subscriptionInfo, profileSubscriptionStatus, text, firstAction, secondAction, current.flags, composer, changed);
            }
            case 3: {
                PageContentRenderer renderer = this;
                Function0 firstAction = (Function0) renderer.primary;
                Function0 secondAction = (Function0) renderer.secondary;
                Function0 thirdAction = (Function0) renderer.tertiary;
                Function0 fourthAction = (Function0) renderer.quaternary;
                String text = (String) renderer.quinary;
                Composer composer = (Composer) firstArg;
                int changed = (Integer) secondArg;
                PageContentRenderer current = renderer;
                // Auth chrome takes four actions followed by one String, which is why the text
                // sits in quinary for kind 3.
                return AuthChromeKt.recomposeAuthChrome(firstAction, secondAction, thirdAction, fourthAction, text, current.flags, composer, changed);
            }
        }
        // Reached for any kind other than 0 to 3. The slots must then hold a Function0, a y_2
        // value, two Function1s and a j0_2 value.
        PageContentRenderer renderer = this;
        Function0 factory = (Function0) renderer.primary;
        y_2 modifier = (y_2) renderer.secondary;
        Function1 firstCallback = (Function1) renderer.tertiary;
        Function1 secondCallback = (Function1) renderer.quaternary;
        j0_2 options = (j0_2) renderer.quinary;
        Composer composer = (Composer) firstArg;
        int changed = (Integer) secondArg;
        PageContentRenderer current = renderer;
        // Unlike the other composable branches, the caller's changed value is ignored. The lowest
        // bit of flags is set and the result is normalised by updateChangedFlags, so flags of 0
        // are passed as the updated form of 1.
        b_2.i(factory, modifier, firstCallback, secondCallback, options, composer, RecomposeScopeImplKt.updateChangedFlags(current.flags | 1));
        // Always returns Unit, because the call's own result is not used.
        return Unit.INSTANCE;
    }

    /**
     * Kind 1 constructor; title goes to secondary and the first list to primary.
     */
    public PageContentRenderer(String title, List list, List otherList, Function1 firstCallback, Function1 secondCallback, int flags) {
        this.kind = 1;
        this.secondary = title;
        this.primary = list;
        this.tertiary = otherList;
        this.quaternary = firstCallback;
        this.quinary = secondCallback;
        this.flags = flags;
    }

    /**
     * Takes kind from the caller, so it can build any kind. The quaternary slot is typed Function,
     * which fits the Function0 and Function1 casts made for kinds 1, 2, 3 and the default.
     */
    public PageContentRenderer(Object primary, Object secondary, Object tertiary, Function quaternary, Object quinary, int flags, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
        this.flags = flags;
    }

    /**
     * Kind 0 constructor for the group selection callback; the states fill secondary through
     * quinary in order.
     */
    public PageContentRenderer(int flags, List list, MutableState firstState, MutableState secondState, MutableState thirdState, MutableIntState intState) {
        this.kind = 0;
        this.flags = flags;
        this.primary = list;
        this.secondary = firstState;
        this.tertiary = secondState;
        this.quaternary = thirdState;
        this.quinary = intState;
    }
}
