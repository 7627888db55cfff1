/*
 * Renders one log entry's preview from the states given to the class. It shows an error banner
 * when the error text is non-blank, an info banner for the share note, the log paper with its
 * project, a photo card when photos exist, and a centred delete text. Tapping the delete text only
 * sets the confirm-delete state to true.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.ProjectCard
import app.model.LogEntry
import app.model.Project

/**
 * Holds the log to show, the states the item reads (error, share note, project) and the one it
 * writes (confirm delete).
 */
class ZhujLogPreviewItem(
    private val current: LogEntry,
    private val errorState: MutableState<String?>,
    private val shareNoteState: MutableState<String?>,
    private val projectState: MutableState<Project?>,
    private val nav: ZhujNav,
    private val confirmDeleteState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val error = zhujLogPreviewError(errorState)
        if (error != null && !error.isBlank()) {
            AuthError(zhujLogPreviewError(errorState))
        }
        val shareNote = zhujLogPreviewShareNote(shareNoteState)
        // A blank note becomes null, so AuthInfo is always called but gets null instead of empty
        // or whitespace text.
        val authInfoMessage = when {
            shareNote.isBlank() -> null
            else -> shareNote
        }
        AuthInfo(authInfoMessage)
        LogPaper(current, zhujLogPreviewProject(projectState))
        // A null photo list counts as empty, so neither the spacer nor the photo card is added.
        if ((current.photos ?: emptyList()).isNotEmpty()) {
            val photoSpacer = Modifier
            Spacer(photoSpacer.height(12.dp))
            ProjectCard {
                ZhujLogPreviewPhotoItems(current, nav)
            }
        }
        // This plain Modifier is also the base of the delete text's modifier chain below.
        val footerSpacer = Modifier
        Spacer(footerSpacer.height(12.dp))
        // The click handler is wrapped in remember with no keys, so the lambda from the first
        // composition, holding that composition's confirmDeleteState, is kept across
        // recompositions.
        Text(
            text = "\u5220\u9664",
            color = AuthColors.danger,
            fontSize = 14.sp,
            modifier = footerSpacer
                .fillMaxWidth(1f)
                .clickable(onClick = remember { openConfirmDelete(confirmDeleteState) })
                .padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
        )
    }

    /**
     * This returns a lambda instead of acting at once, so the state changes only when the text is
     * clicked.
     */
    private fun openConfirmDelete(state: MutableState<Boolean>): () -> Unit = {
        setZhujLogPreviewConfirmDelete(state, true)
    }
}
