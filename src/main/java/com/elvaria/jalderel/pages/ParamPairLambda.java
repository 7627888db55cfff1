/*
 * Zero-argument callback pairing a Function1 with an AiUserTemplate and passing both to one of
 * four handlers: variant 0 calls buildAiV2TemplateChoices, 1 selectTemplate, 2 templateSectionRow,
 * and any other value templateSectionItem. Both values are fixed at construction, so each call
 * sends the same template.
 */
package com.elvaria.jalderel.pages;

import ai.template.AiUserTemplate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** 携带回调与模板的无参回调，按 variant 分派 */
public final class ParamPairLambda implements Function0 {
    public final int variant;
    public final Function1 config;
    public final AiUserTemplate options;
    public ParamPairLambda(Function1 config, AiUserTemplate options, int variant) { this.variant = variant; this.config = config; this.options = options; }
    @Override public Object invoke() {
        switch (variant) {
            default: return AiTemplatePagesKt.templateSectionItem(config,options);
            case 2: return AiTemplatePagesKt.templateSectionRow(config,options);
            case 1: return AiTemplatePagesKt.selectTemplate(config,options);
            case 0: return AccountPagesKt.buildAiV2TemplateChoices(config,options);
        }
        }
}
