package com.elvaria.jalderel.pages;

/** Main shell callback bound to the shell view model; {@code kind} selects the action. */
public final class MainShellAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ShellViewModel model;

    public MainShellAction(ShellViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // Kind 0 selects the first tab; every other value opens the AI panel.
        switch (kind) {
            case 0: return ShellPagesKt$ZhujMainShell$7.selectFirstTab(model);
            default: return ShellPagesKt$ZhujMainShell$7.openAiPanel(model);
        }
    }
}
