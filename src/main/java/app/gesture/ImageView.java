/*
 * Image view that creates a BoxShadowAttr for its attributes and an ImageEvent for its events.
 */
package app.gesture;

public final class ImageView extends h8.z {
    @Override
    public final j8.f_2 createEvent() {
        return new ImageEvent();
    }

    @Override
    public final String viewName() {
        // KRWrapperImageView is chosen only when the shadow flag is set and the page data's n is
        // at least 1; otherwise the name is KRImageView.
        if (((BoxShadowAttr) getAttr()).shadowApplied && getPager().getPageData().n >= 1) {
            return "KRWrapperImageView";
        }
        return "KRImageView";
    }

    @Override
    public final h8.i_2 createAttr() {
        return new BoxShadowAttr();
    }
}
