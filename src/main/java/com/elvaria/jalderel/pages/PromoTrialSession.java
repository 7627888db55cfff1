/*
 * Keeps one flag in a static field, false until setShown changes it, shared by every caller
 * through INSTANCE.
 */
package com.elvaria.jalderel.pages;

final class PromoTrialSession {
    private static boolean shown;
    public static final PromoTrialSession INSTANCE = new PromoTrialSession();

    private PromoTrialSession() {
    }

    public final boolean getShown() {
        return shown;
    }

    public final void setShown(boolean shown) {
        PromoTrialSession.shown = shown;
    }
}
