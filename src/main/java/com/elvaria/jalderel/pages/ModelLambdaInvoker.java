/*
 * Turns a one-argument selection callback into a call on a page helper. invoke() receives the
 * chosen item, casts it for the current kind, and forwards it last, after the b0_2 model and three
 * MutableStates captured at construction. Kind 0 handles an AiUserTemplate and any other kind
 * handles a Project.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import ld.b0_2;

import app.model.Project;

import ai.template.AiUserTemplate;

import zc.Function1;

public final class ModelLambdaInvoker implements Function1 {

    // Selects which page lambda invoke() runs.
    public final int kind;
    public final b0_2 model;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;

    /**
     * kind comes from the caller and must match the type of item the callback will later be
     * invoked with.
     */
    public ModelLambdaInvoker(b0_2 model, MutableState firstState, MutableState secondState, MutableState thirdState, int kind) {
        this.kind = kind;
        this.model = model;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    /**
     * The value must be an AiUserTemplate for kind 0 and a Project otherwise. An item of the wrong
     * type throws ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                var thirdState = this.thirdState;
                var value2 = (AiUserTemplate)value;
                return AccountPagesKt$ZhujAiV2$19$9.selectUserTemplate(model, firstState, secondState, thirdState, value2);
            }
            default: {
                var thirdState = this.thirdState;
                var value2 = (Project)value;
                return AiTemplatePagesKt.selectProject(model, firstState, secondState, thirdState, value2);
            }
        }
    }
}
