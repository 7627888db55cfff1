/*
 * Wraps the update view model so that one value can be routed to either its toggle handler or its
 * input handler, chosen by variant.
 */
package com.elvaria.jalderel.pages;

import zc.c_2;

public final class ViewModelFlagHandler implements c_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;

    public final AppUpdateViewModel viewModel;
    public ViewModelFlagHandler(AppUpdateViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object value) {
        switch (variant) {
            case 0:
                // Unboxing throws NullPointerException if value is null, and the cast throws
                // ClassCastException if value is not a Boolean.
                return ShellPagesKt.onUpdateToggle(viewModel, ((Boolean)value).booleanValue());
            default:
                return ShellPagesKt.onUpdateInput(viewModel, (String)value);
        }
    }
}
