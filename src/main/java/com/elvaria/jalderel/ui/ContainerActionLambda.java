/*
 * Turns a ComposeContainer into a no-argument supplier whose invoke returns one of four
 * ZhujSafeAreaKt lookups on that container, chosen by variant: 0 pageDataEntry, 1 pageDataKey, 2
 * readSafeAreaInsets, and anything else pageDataField.
 */
package com.elvaria.jalderel.ui;

import com.tencent.kuikly.compose.ComposeContainer;

import zc.Function0;

public final class ContainerActionLambda implements Function0 {
    public final int variant;
    public final ComposeContainer container;

    public ContainerActionLambda(ComposeContainer container, int variant) {
        this.variant = variant;
        this.container = container;
    }

    @Override // zc.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ZhujSafeAreaKt.pageDataEntry(this.container);
            case 1:
                return ZhujSafeAreaKt.pageDataKey(this.container);
            case 2:
                return ZhujSafeAreaKt.readSafeAreaInsets(this.container);
            // Variant 3 and any larger or negative value land here.
            default:
                return ZhujSafeAreaKt.pageDataField(this.container);
        }
    }
}
