/*
 * Open view definition named KRView that creates PlainAttr attributes and PlainEvent events; among
 * its overrides only isRenderView can be overridden again, and by default it returns
 * isRenderViewForFlatLayer.
 */
package app.gesture;

public class ViewDefinition extends ca.d_2 {
    @Override
    public final j8.f_2 createEvent() {
        return new PlainEvent();
    }

    @Override
    public boolean isRenderView() {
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
