/*
 * Requests the reviewed export of the given file id in the pending format, using docx when that
 * format is blank.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

internal suspend fun zhujAiDocPreviewFetch(
    fileId: String,
    pendingFormat: MutableState<String>,
) = ZhujJalderelServices.aiV2().exportReviewedDocument(
    fileId, pendingFormat.value.ifBlank { "docx" },
)
