/*
 * Final view definition named KRView that creates PlainAttr attributes and PlainViewEvent events,
 * and answers isRenderView with isRenderViewForFlatLayer.
 */
package app.gesture;

public final class PlainViewDefinition extends ca.d_2 {
    @Override
    public final j8.f_2 createEvent() {
        return new PlainViewEvent();
    }

    @Override
    public final boolean isRenderView() {
        return isRenderViewForFlatLayer$com_tencent_jalderel_open_core();
    }

    @Override
    public final String viewName() {
        return "KRView";
    }

    @Override
    public final h8.i_2 createAttr() {
        return new PlainAttr();
    }
}
