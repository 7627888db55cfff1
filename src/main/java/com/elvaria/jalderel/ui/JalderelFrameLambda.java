/*
 * A one-argument function with no captured state that dispatches on variant alone to one of seven
 * static handlers: three frame-timing callbacks receiving a Long, two captcha configuration steps,
 * and two IME sink handlers. Because nothing else is stored, the variant must match the argument
 * type the chosen handler casts to.
 */
package com.elvaria.jalderel.ui;

import zc.Function1;

public final class JalderelFrameLambda implements Function1 {
    public final int variant;

    public JalderelFrameLambda(int variant) {
        this.variant = variant;
    }

    @Override // zc.Function1
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0:
                return JalderelFrameKt$JalderelKeepPainting$1$1$2.onFrameTime((Long) arg);
            case 1:
                return JalderelFrameKt$paintJalderelFrame$3.onFrameTick((Long) arg);
            case 2:
                return JalderelFrameKt$paintJalderelFrame$3.onFrameTime((Long) arg);
            case 3:
                return ZhujCaptchaKt.configureCaptchaRequest((hd.i_2) arg);
            case 4:
                return ZhujCaptchaKt.configureCaptchaResult((hd.i_2) arg);
            case 5:
                return ZhujImeKt.ignoreSinkEvent((d8.d_2) arg);
            // Variant 6 and every value outside 0 to 5 end up here.
            default:
                return ZhujImeState.ignoreSink((d8.d_2) arg);
        }
    }
}
