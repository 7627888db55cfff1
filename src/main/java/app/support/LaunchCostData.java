/*
 * Immutable record of fourteen int cost values named after page launch stages, from view setup
 * through first paint. Equality compares all fourteen fields, and the hash folds them in
 * declaration order. The text form lists them one per line.
 */
package app.support;

public final class LaunchCostData {
    public final int initViewCost;
    public final int preloadClassCost;
    public final int fetchContextCodeCost;
    public final int initRenderContextCost;
    public final int initRenderCoreCost;
    public final int pageInitCost;
    public final int pageCreateCost;
    public final int newPageCost;
    public final int pageBuildCost;
    public final int pageLayoutCost;
    public final int onCreatePageCost;
    public final int createInstanceCost;
    public final int renderCost;
    public final int firstPaintCost;

    /**
     * Parameter names differ from field names, and arguments are assigned by position. For
     * example, the second parameter fills preloadClassCost and the ninth, createview, fills
     * pageBuildCost.
     */
    public LaunchCostData(
            int initview,
            int preview,
            int fetchview,
            int initRenderview,
            int rendercore,
            int pageview,
            int pagecreateview,
            int newview,
            int createview,
            int layoutview,
            int pageoncreate,
            int createinstance,
            int render,
            int firstView) {
        this.initViewCost = initview;
        this.preloadClassCost = preview;
        this.fetchContextCodeCost = fetchview;
        this.initRenderContextCost = initRenderview;
        this.initRenderCoreCost = rendercore;
        this.pageInitCost = pageview;
        this.pageCreateCost = pagecreateview;
        this.newPageCost = newview;
        this.pageBuildCost = createview;
        this.pageLayoutCost = layoutview;
        this.onCreatePageCost = pageoncreate;
        this.createInstanceCost = createinstance;
        this.renderCost = render;
        this.firstPaintCost = firstView;
    }

    public boolean equals(Object obj) {
        // A null or non-LaunchCostData argument gives false. Fields are checked in declaration
        // order, and the first mismatch returns false.
        if (obj instanceof LaunchCostData other) {
            if (initViewCost != other.initViewCost) return false;
            if (preloadClassCost != other.preloadClassCost) return false;
            if (fetchContextCodeCost != other.fetchContextCodeCost) return false;
            if (initRenderContextCost != other.initRenderContextCost) return false;
            if (initRenderCoreCost != other.initRenderCoreCost) return false;
            if (pageInitCost != other.pageInitCost) return false;
            if (pageCreateCost != other.pageCreateCost) return false;
            if (newPageCost != other.newPageCost) return false;
            if (pageBuildCost != other.pageBuildCost) return false;
            if (pageLayoutCost != other.pageLayoutCost) return false;
            if (onCreatePageCost != other.onCreatePageCost) return false;
            if (createInstanceCost != other.createInstanceCost) return false;
            if (renderCost != other.renderCost) return false;
            return firstPaintCost == other.firstPaintCost;
        }
        return false;
    }

    public int hashCode() {
        // Multiplies by 31 between fields in declaration order, and int overflow wraps. For
        // example, all zeros except firstPaintCost=5 hash to 5, and all zeros except renderCost=1
        // hash to 31.
        int result = Integer.hashCode(initViewCost);
        result = 31 * result + Integer.hashCode(preloadClassCost);
        result = 31 * result + Integer.hashCode(fetchContextCodeCost);
        result = 31 * result + Integer.hashCode(initRenderContextCost);
        result = 31 * result + Integer.hashCode(initRenderCoreCost);
        result = 31 * result + Integer.hashCode(pageInitCost);
        result = 31 * result + Integer.hashCode(pageCreateCost);
        result = 31 * result + Integer.hashCode(newPageCost);
        result = 31 * result + Integer.hashCode(pageBuildCost);
        result = 31 * result + Integer.hashCode(pageLayoutCost);
        result = 31 * result + Integer.hashCode(onCreatePageCost);
        result = 31 * result + Integer.hashCode(createInstanceCost);
        result = 31 * result + Integer.hashCode(renderCost);
        result = 31 * result + Integer.hashCode(firstPaintCost);
        return result;
    }

    public String toString() {
        // The text is labelled LaunchData and starts with firstPaintCost. It uses its own order,
        // with initRenderCoreCost before initRenderContextCost and createInstanceCost moved up. It
        // omits pageInitCost and pageCreateCost, so two objects with equal text can still differ
        // under equals.
        return "LaunchData(\n" + "   firstPaintCost=" + firstPaintCost + " \n" + "   initViewCost=" + initViewCost + ", \n" + "   preloadClassCost=" + preloadClassCost + ", \n" + "   fetchContextCodeCost=" + fetchContextCodeCost + ", \n" + "   initRenderCoreCost=" + initRenderCoreCost + ", \n" + "   initRenderContextCost=" + initRenderContextCost + ", \n" + "   createInstanceCost=" + createInstanceCost + ", \n" + "   newPageCost=" + newPageCost + ", \n" + "   onCreatePageCost=" + onCreatePageCost + ", \n" + "   pageBuildCost=" + pageBuildCost + ", \n" + "   pageLayoutCost=" + pageLayoutCost + ", \n" + "   renderCost=" + renderCost + ", \n" + ")";
    }
}
