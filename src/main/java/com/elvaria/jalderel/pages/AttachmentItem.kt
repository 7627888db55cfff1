/*
 * Renders one pending attachment as a 72 dp rounded tile showing the thumbnail at attachThumbs[i],
 * cropped to fill the tile, with a white close glyph pinned to the top-right corner. Tapping the
 * glyph passes the same index to removeAttachment. That function reads the index as covering the
 * uploaded image URLs first and then the upload queue, so attachThumbs must list thumbnails in
 * that same order.
 */
package com.elvaria.jalderel.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
internal fun LazyItemScope.attachmentItem(
    i: Int,
    attachThumbs: List<String>,
    scope: CoroutineScope,
    imageUrls: MutableState<List<String>>,
    uploadQueue: MutableState<List<AiPendingUpload>>,
) {
    Box(
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AuthColors.surface2),
    ) {
        // The index must be valid for attachThumbs, or the list lookup throws.
        Image(
            painter = rememberWatermarkPainter(attachThumbs[i]),
            contentDescription = "待发送图片",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        ShellGlyphImage(
            ShellGlyph.Close,
            Color.White,
            Modifier
                .align(Alignment.TopEnd)
                .clickable { removeAttachment(i, scope, imageUrls, uploadQueue) }
                .padding(4.dp)
                .size(16.dp),
            "移除",
        )
    }
}
