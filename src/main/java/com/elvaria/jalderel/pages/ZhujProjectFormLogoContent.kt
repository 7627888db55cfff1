/*
 * Renders the project logo section: a title, then a row with a view link when a logo URL exists
 * and an upload link when editing is allowed. Upload asks the native layer for a local image. Its
 * callback either writes an error message or stores the picked path, name and MIME type. On
 * success it also sets the shared action to "logo" and bumps the ticket counter. All results land
 * in caller-owned state holders.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectSectionTitle
import com.elvaria.jalderel.ui.zhujClickable

/** 项目 Logo 区块：有 Logo 时可查看，可编辑时可上传 */
class ZhujProjectFormLogoContent(
    private val nav: ZhujNav,
    private val canEdit: Boolean,
    private val logoUrl: MutableState<String>,
    private val error: MutableState<String>,
    private val logoPath: MutableState<String>,
    private val logoName: MutableState<String>,
    private val logoMime: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) {

    /**
     * Stateless helpers: every piece of state they read or write is passed in explicitly.
     */
    companion object {
        /**
         * Handles the native picker's result: a non-blank pickError or a blank path counts as
         * failure, otherwise the file details are stored and a new request is signalled.
         */
        private fun onImagePicked(
            error: MutableState<String>,
            logoPath: MutableState<String>,
            logoName: MutableState<String>,
            logoMime: MutableState<String>,
            action: MutableState<String>,
            ticket: MutableIntState,
            path: String,
            namePicked: String,
            mime: String,
            pickError: String,
        ) {
            // Example: blank pickError with blank path sets the no-image message, while a
            // non-blank pickError wins even if a path came back. On failure the earlier logo
            // fields stay untouched.
            if (!pickError.isBlank() || path.isBlank()) {
                error.value = if (pickError.isBlank()) "未选择图片" else pickError
                return
            }
            logoPath.value = path
            // Blank name or MIME fall back to JPEG defaults, so these fields are never blank after
            // a successful pick.
            logoName.value = if (namePicked.isBlank()) "logo.jpg" else namePicked
            logoMime.value = if (mime.isBlank()) "image/jpeg" else mime
            // Incrementing ticket gives every successful pick a new value, for example 3 to 4,
            // even when the same file is chosen twice.
            action.value = "logo"
            ticket.value += 1
        }

        /**
         * The URL is read when the link is clicked, not when the row was composed.
         */
        private fun onPreviewClick(nav: ZhujNav, logoUrl: MutableState<String>) = nav.native_().openPreview(logoUrl.value)

        /**
         * Requests an "image" file; the callback's four strings arrive as path, name, MIME and
         * error, and are forwarded with the state holders.
         */
        private fun onPickClick(
            nav: ZhujNav,
            error: MutableState<String>,
            logoPath: MutableState<String>,
            logoName: MutableState<String>,
            logoMime: MutableState<String>,
            action: MutableState<String>,
            ticket: MutableIntState,
        ) = nav.native_().pickLocalFile(
            "image",
            { path: String, namePicked: String, mime: String, pickError: String ->
                onImagePicked(error, logoPath, logoName, logoMime, action, ticket, path, namePicked, mime, pickError)
            },
        )
    }

    /**
     * Reading logoUrl.value during composition means a URL change recomposes this row.
     */
    @Composable
    operator fun invoke() {
        ProjectSectionTitle("项目 Logo")
        Spacer(Modifier.height(8.dp))
        Row {
            // The end padding keeps this link apart from the upload link when both show.
            if (!logoUrl.value.isBlank()) {
                Text(
                    text = "查看",
                    modifier = Modifier.zhujClickable(onClick = { onPreviewClick(nav, logoUrl) }).padding(end = 16.dp),
                    color = AuthColors.brand,
                    fontSize = 14.sp,
                )
            }
            // With a blank URL and no edit right the row renders empty.
            if (canEdit) {
                Text(
                    text = "上传",
                    modifier = Modifier.zhujClickable(onClick = { onPickClick(nav, error, logoPath, logoName, logoMime, action, ticket) }),
                    color = AuthColors.brand,
                    fontSize = 14.sp,
                )
            }
        }
    }
}
