package com.elvaria.jalderel.pages;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Main shell action over the shell view model and its scope, chosen by {@code selector}.
 */
public final class ShellViewModelAction implements Function0 {
    public final int selector;
    public final ShellViewModel model;
    public final CoroutineScope scope;

    /**
     * The model and scope are fixed per instance, and only the selector decides which shell
     * action runs.
     */
    public ShellViewModelAction(ShellViewModel model, CoroutineScope scope, int selector) {
        this.selector = selector;
        this.model = model;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 6 map to the first through seventh shell actions; 7 and every other value
        // run the eighth. Every case gets the same model and scope.
        switch (selector) {
            case 0:
                return ShellPagesKt$ZhujMainShell$7.runFirstShellAction(model, scope);
            case 1:
                return ShellPagesKt$ZhujMainShell$7.runSecondShellAction(model, scope);
            case 2:
                return ShellPagesKt$ZhujMainShell$7.runThirdShellAction(model, scope);
            case 3:
                return ShellPagesKt$ZhujMainShell$7.runFourthShellAction(model, scope);
            case 4:
                return ShellPagesKt$ZhujMainShell$7.runFifthShellAction(model, scope);
            case 5:
                return ShellPagesKt$ZhujMainShell$7.runSixthShellAction(model, scope);
            case 6:
                return ShellPagesKt$ZhujMainShell$7.runSeventhShellAction(model, scope);
            default:
                return ShellPagesKt$ZhujMainShell$7.runEighthShellAction(model, scope);
        }
    }
}
