/*
 * Global registry of adapter instances held in public static fields, plus a lazily built fallback;
 * the class is abstract, so it is not itself instantiated.
 */
package app.image;

import app.watermark.AppUtils;
import com.elvaria.app.jalderel.adapter.KRExceptionAdapter;
import com.elvaria.app.jalderel.adapter.KRFontAdapter;
import com.elvaria.app.jalderel.adapter.KRImageAdapter;
import com.elvaria.app.jalderel.adapter.KRLogAdapter;
import com.elvaria.app.jalderel.adapter.KRRouterAdapter;
import com.elvaria.app.jalderel.adapter.KRThreadAdapter;
import handler.MainHandlerProvider;
import kotlin.Lazy;

public abstract class JalderelAdapters {
    /**
     * These adapter slots are not final and stay null until some code assigns them.
     */
    public static KRRouterAdapter routerAdapter;

    public static KRImageAdapter imageAdapter;

    public static KRFontAdapter fontAdapter;

    public static KRLogAdapter logAdapter;

    public static KRThreadAdapter threadAdapter;

    public static KRExceptionAdapter exceptionAdapter;

    /**
     * Wraps a MainHandlerProvider in a kotlin Lazy, so its value is produced when first requested.
     */
    public static final Lazy fallbackAdapter = AppUtils.newLazy(new MainHandlerProvider(15));
}
