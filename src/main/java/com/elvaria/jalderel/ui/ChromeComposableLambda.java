/*
 * Holds the arguments of one of three chrome action calls so they can be replayed as a
 * two-argument function taking a Composer and a boxed Integer of changed flags. invoke unboxes
 * those two arguments and forwards them, together with the stored seed, action, level and style,
 * to the AuthChromeKt, ProjectChromeKt or ShellChromeKt entry chosen by variant. The content field
 * is a String for variants 0 and 1 and a g7.y_2 for the shell variant, so the constructor used
 * must match the variant.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;

import zc.Function0;
import zc.Function2;

public final class ChromeComposableLambda implements Function2 {
    public final int variant;
    public final Object content;
    public final Function0 action;
    public final long seed;
    public final int level;
    public final int style;

    /**
     * Always sets variant 2, pairing a g7.y_2 content with the shell path in invoke.
     */
    public ChromeComposableLambda(long seed, g7.y_2 modifier, Function0 action, int level, int style) {
        this.variant = 2;
        this.seed = seed;
        this.content = modifier;
        this.action = action;
        this.level = level;
        this.style = style;
    }

    /**
     * The caller picks variant and should pass 0 or 1 here, because the default case casts content
     * to g7.y_2 and a String would fail that cast.
     */
    public ChromeComposableLambda(String text, long seed, Function0 action, int level, int style, int variant) {
        this.variant = variant;
        this.content = text;
        this.seed = seed;
        this.action = action;
        this.level = level;
        this.style = style;
    }

    @Override // zc.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                String authText = (String) this.content;
                Composer authComposer = (Composer) composerArg;
                int authChanged = ((Integer) changedArg).intValue();
                return AuthChromeKt.recomposeAuthTextAction(authText, this.seed, this.action, this.level, this.style, authComposer, authChanged);
            case 1:
                String projectText = (String) this.content;
                Composer projectComposer = (Composer) composerArg;
                int projectChanged = ((Integer) changedArg).intValue();
                return ProjectChromeKt.recomposeProjectTextAction(projectText, this.seed, this.action, this.level, this.style, projectComposer, projectChanged);
            default:
                g7.y_2 shellModifier = (g7.y_2) this.content;
                Composer shellComposer = (Composer) composerArg;
                int shellChanged = ((Integer) changedArg).intValue();
                return ShellChromeKt.recomposeShellAction(this.seed, shellModifier, this.action, this.level, this.style, shellComposer, shellChanged);
        }
    }
}
