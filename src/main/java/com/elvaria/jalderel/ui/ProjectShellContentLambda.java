/*
 * Stores a label, secondary text, g7.y_2 theme, level and style and replays them as a
 * Composer-taking function, to ProjectChromeKt.invokeOverviewCountRow for variant 0 or
 * ShellChromeKt.invokeShellAssetImage otherwise. Both targets receive their arguments in the order
 * label, theme, secondary, whatever order the constructor took them in.
 */
package com.elvaria.jalderel.ui;

import androidx.compose.runtime.Composer;

import zc.Function2;

public final class ProjectShellContentLambda implements Function2 {
    public final int variant;
    public final String label;
    public final String secondary;
    public final g7.y_2 theme;
    public final int level;
    public final int style;

    /**
     * The two constructors differ only in where theme and secondary sit; this one, with theme
     * second, always selects the shell variant 1.
     */
    public ProjectShellContentLambda(String label, g7.y_2 theme, String secondary, int level, int style) {
        this.variant = 1;
        this.label = label;
        this.theme = theme;
        this.secondary = secondary;
        this.level = level;
        this.style = style;
    }

    /**
     * With secondary second and theme third, this constructor always selects variant 0, the
     * overview count row.
     */
    public ProjectShellContentLambda(String label, String secondary, g7.y_2 theme, int level, int style) {
        this.variant = 0;
        this.label = label;
        this.secondary = secondary;
        this.theme = theme;
        this.level = level;
        this.style = style;
    }

    @Override // zc.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                return ProjectChromeKt.invokeOverviewCountRow(this.label, this.theme, this.secondary, this.level, this.style, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return ShellChromeKt.invokeShellAssetImage(this.label, this.theme, this.secondary, this.level, this.style, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
