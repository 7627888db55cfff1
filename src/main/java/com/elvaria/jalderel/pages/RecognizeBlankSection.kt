/*
 * Shows the blank-form recognition section with a camera button and an album button, both feeding
 * the same pending-upload state. Each click lambda is remembered in the composition and rebuilt
 * only when the objects it captures from outside change. The camera path goes through
 * purposeGate.runCamera first, while the album path opens the picker directly. A successful pick
 * fills pendingPath, pendingName and pendingMime, sets action to "upload" and increments ticket; a
 * failed one writes only error.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.google.crypto.tink.shaded.protobuf.t
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.PermissionPurposeGate
import com.elvaria.jalderel.ui.PermissionPurposeKind
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.ProjectSectionTitle
import graphics.path.EmptyModifier
import strings.StringUtils

/**
 * 识别空白表：拍空白表 / 相册 / 上传。
 */
internal class RecognizeBlankSection(
    private val purposeGate: PermissionPurposeGate,
    private val nav: ZhujNav,
    private val error: MutableState<String>,
    private val pendingPath: MutableState<String>,
    private val pendingName: MutableState<String>,
    private val pendingMime: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) : Function2<Composer, Int, Unit> {

        /**
         * Composes the title and both buttons, or skips the whole body when Compose reports that
         * nothing changed.
         */
        @Composable
        @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
        override fun invoke(composer: Composer, changed: Int) {
            // The low two bits of changed equal 0b10 when the caller marks this call unchanged;
            // for example, changed 2 with a skipping composer goes to skipToGroupEnd, while
            // changed 0 always recomposes.
            if (changed and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1438109610,
                        changed,
                        -1,
                        "com.elvaria.jalderel.pages.ZhujLogFormat.<anonymous>.<anonymous> (ProjectPages.kt:1454)"
                    )
                }
                ProjectSectionTitle("识别空白表", composer, 6)
                val modifier = EmptyModifier
                // also opens the replace group that is ended below
                t.r(modifier, 12, composer, 6, -974284657)
                // The camera lambda depends on purposeGate and nav, so a change in either one
                // rebuilds it.
                val cameraChanged: Boolean = composer.changed(purposeGate) or
                        composer.changedInstance(nav)
                var cameraClick: Any? = composer.rememberedValue()
                // Composer.Empty means nothing is remembered in this slot yet, so the first
                // composition always builds the lambda.
                if (cameraChanged || cameraClick === Composer.Empty) {
                    val value: () -> Unit = {
                        onCameraClick(purposeGate, nav, error, pendingPath, pendingName, pendingMime, action, ticket)
                    }
                    composer.updateRememberedValue(value)
                    cameraClick = value
                }
                composer.endReplaceGroup()
                ProjectOutline("拍空白表", 0L, cameraClick as () -> Unit, composer, 6, 2)
                t.r(modifier, 8, composer, 6, -974258753)
                // The album lambda does not use purposeGate, so only nav is checked here.
                val albumChanged: Boolean = composer.changedInstance(nav)
                var albumClick: Any? = composer.rememberedValue()
                if (albumChanged || albumClick === Composer.Empty) {
                    val value: () -> Unit = {
                        pickFromAlbum(nav, error, pendingPath, pendingName, pendingMime, action, ticket)
                    }
                    composer.updateRememberedValue(value)
                    albumClick = value
                }
                composer.endReplaceGroup()
                ProjectPrimary("从相册选", false, albumClick as () -> Unit, composer, 6, 2)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                // Returning here keeps skipToGroupEnd for the skip branch only.
                return
            }
            composer.skipToGroupEnd()
        }

    private companion object {
        /**
         * Asks the native picker for an "image" source and passes its four results, with the state
         * holders, to handleAlbumPick.
         */
        fun pickFromAlbum(nav: ZhujNav, error: MutableState<String>, pendingPath: MutableState<String>, pendingName: MutableState<String>, pendingMime: MutableState<String>, action: MutableState<String>, ticket: MutableIntState) {
            nav.native_().pickLocalFile(
                "image"
            ) { path, name, mime, pickError ->
                handleAlbumPick(error, pendingPath, pendingName, pendingMime, action, ticket, path, name, mime, pickError)
            }
        }

        // ── 拍空白表 ─────────────────────────────────────────────

        /**
         * runCamera 的回调：拉起相机。
         */
        fun launchCamera(nav: ZhujNav, error: MutableState<String>, pendingPath: MutableState<String>, pendingName: MutableState<String>, pendingMime: MutableState<String>, action: MutableState<String>, ticket: MutableIntState) {
            // Uses the same picker with the "camera" source; the results go to onCameraPicked,
            // which fills in defaults for name and MIME type.
            nav.native_().pickLocalFile(
                "camera"
            ) { path, name, mime, pickError ->
                onCameraPicked(error, pendingPath, pendingName, pendingMime, action, ticket, path, name, mime, pickError)
            }
        }

        fun handleAlbumPick(error: MutableState<String>, pendingPath: MutableState<String>, pendingName: MutableState<String>, pendingMime: MutableState<String>, action: MutableState<String>, ticket: MutableIntState, path: String, name: String, mime: String, pickError: String) {
            // Success needs an empty pickError and a non-blank path; a non-blank pickError wins
            // even when a path is also returned.
            if (StringUtils.isBlank(pickError) && !StringUtils.isBlank(path)) {
                pendingPath.value = path
                pendingName.value = name
                pendingMime.value = mime
                action.value = "upload"
                // The increment gives each successful pick a new ticket value, even when the same
                // file is chosen twice.
                ticket.intValue = ticket.intValue + 1
            } else {
                // On failure the pending fields keep their old values; when pickError and path are
                // both "", error becomes "未选择照片".
                error.value = (if (StringUtils.isBlank(pickError)) {
                    "未选择照片"
                } else {
                    pickError
                })
            }
        }

        /**
         * launchCamera is called only from inside the callback passed to runCamera, so the gate
         * decides whether and when the camera opens.
         */
        fun onCameraClick(purposeGate: PermissionPurposeGate, nav: ZhujNav, error: MutableState<String>, pendingPath: MutableState<String>, pendingName: MutableState<String>, pendingMime: MutableState<String>, action: MutableState<String>, ticket: MutableIntState) {
            purposeGate.runCamera(
                nav.native_(),
                PermissionPurposeKind.CameraTemplate,
                { launchCamera(nav, error, pendingPath, pendingName, pendingMime, action, ticket) }
            )
        }

        /**
         * Uses the same success rule as handleAlbumPick but replaces blank metadata: path
         * "/c/1.jpg" with name "" and mime "" gives pendingName "form.jpg", pendingMime
         * "image/jpeg", action "upload", and ticket goes from 3 to 4.
         */
        fun onCameraPicked(error: MutableState<String>, pendingPath: MutableState<String>, pendingName: MutableState<String>, pendingMime: MutableState<String>, action: MutableState<String>, ticket: MutableIntState, path: String, name: String, mime: String, pickError: String) {
            if (StringUtils.isBlank(pickError) && !StringUtils.isBlank(path)) {
                pendingPath.value = path
                pendingName.value = (if (StringUtils.isBlank(name)) "form.jpg" else name)
                pendingMime.value = (if (StringUtils.isBlank(mime)) "image/jpeg" else mime)
                action.value = "upload"
                ticket.intValue = ticket.intValue + 1
            } else {
                // When pickError is blank and the path is blank, error becomes "未拍到空白表"; otherwise
                // the picker's own message is stored unchanged.
                error.value = (if (StringUtils.isBlank(pickError)) "未拍到空白表" else pickError)
            }
        }
    }
}
