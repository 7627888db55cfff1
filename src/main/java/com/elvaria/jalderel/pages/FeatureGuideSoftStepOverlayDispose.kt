/*
 * Ends FeatureGuideSession's soft blocking when the owning effect is disposed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.DisposableEffectResult

class FeatureGuideSoftStepOverlayDispose : DisposableEffectResult {
    override fun dispose() {
        FeatureGuideSession.endSoftBlocking()
    }
}
