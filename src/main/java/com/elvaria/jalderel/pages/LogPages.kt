/*
 * Renders the photo part of a log editor: a header with the photo count, then a horizontal row of
 * pending local photos, then saved photos, then an add tile. Every piece of state is a
 * MutableState or MutableIntState owned by the caller and passed in. Removing, annotating and the
 * pending-photo fields therefore write straight into the caller's state, and recomposition redraws
 * the row. When locked, the section is read-only: the remove and annotate buttons and the add tile
 * are hidden, and an empty section shows only a placeholder line.
 */
@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyRow
import com.tencent.kuikly.compose.foundation.lazy.items
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import app.ai.LogPendingPhoto
import app.model.LogPhotoRequest
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectSectionTitle

@Composable
internal fun ZhujLogEditorPhotoSection(
    locked: Boolean,
    nav: ZhujNav,
    photos: androidx.compose.runtime.MutableState<List<LogPhotoRequest>>,
    pendingLocals: androidx.compose.runtime.MutableState<List<LogPendingPhoto>>,
    error: androidx.compose.runtime.MutableState<String>,
    pendingPath: androidx.compose.runtime.MutableState<String>,
    pendingName: androidx.compose.runtime.MutableState<String>,
    pendingMime: androidx.compose.runtime.MutableState<String>,
    pendingAnnotated: androidx.compose.runtime.MutableState<String>,
    pendingInsertAfter: androidx.compose.runtime.MutableState<String>,
    pendingRotate: androidx.compose.runtime.MutableState<Boolean>,
    action: androidx.compose.runtime.MutableState<String>,
    ticket: MutableIntState,
    showPhotoSource: androidx.compose.runtime.MutableState<Boolean>
) {
    // Counts saved and pending photos together, so both the header and the six-photo cap include
    // photos still pending. For example, 4 saved plus 1 pending shows "5/6" and still offers the
    // add tile.
    val total = photos.value.size + pendingLocals.value.size
    ProjectSectionTitle("现场照片 $total/6")
    // Short-circuits only when locked. An unlocked empty section still draws the row, which then
    // holds just the add tile, so the first photo can be added.
    if (total == 0 && locked) {
        Spacer(Modifier.height(6.dp))
        Text(
            text = "还没有照片",
            color = AuthColors.muted,
            fontSize = 13.sp
        )
        // Returning here skips the spacer and the whole row, leaving only the header and the
        // placeholder text.
        return@ZhujLogEditorPhotoSection
    }
    Spacer(Modifier.height(8.dp))
    // The row's fixed 92dp height matches the 92dp thumbnail boxes, so tiles fill it exactly.
    LazyRow(
        modifier = Modifier.fillMaxWidth().height(92.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Pending local photos are keyed by file, falling back to the path when the file is blank.
        items(
            pendingLocals.value.size,
            key = { pendingLocals.value[it].let { p -> if (p.file.isBlank()) p.path else p.file } },
        ) { index ->
            LogPhotoItem(
                pendingLocals.value, locked, pendingLocals, photos, error, pendingPath, pendingName, pendingMime,
                pendingAnnotated, pendingInsertAfter, pendingRotate, action, ticket,
            )(this, index)
        }
        // Saved photos come after all pending ones in the row. This call passes no key, so these
        // items are identified by position.
        items(photos.value) { photo ->
            Box(Modifier.size(92.dp).clip(RoundedCornerShape(12.dp))) {
                LogPhotoThumb(
                    photo.url,
                    Modifier.fillMaxSize().clickable {
                        // Preview stays available even when the section is locked, since this
                        // click handler is not inside the lock check.
                        openLogPhotoPreview(nav, photo)
                    }
                )
                // The badge appears only when annotatedFrom holds non-blank text, so both null and
                // "" hide it.
                if (!photo.annotatedFrom.isNullOrBlank()) {
                    Box(
                        Modifier.align(Alignment.TopStart)
                            .padding(4.dp)
                            .background(AuthColors.brand, RoundedCornerShape(6.dp))
                            .padding(vertical = 4.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "标注图",
                            color = AuthColors.onBrand,
                            fontSize = 10.sp
                        )
                    }
                }
                // Both the remove and annotate overlays sit inside this check, so a locked section
                // shows thumbnails, badges and preview only.
                if (!locked) {
                    // Removal uses list minus, which drops the first entry equal to this photo and
                    // builds a new list. Assigning that new list to photos.value is what triggers
                    // recomposition.
                    Box(
                        Modifier.align(Alignment.TopEnd)
                            .padding(4.dp)
                            .background(Color(0x8C000000), RoundedCornerShape(6.dp))
                            .clickable { photos.value = photos.value - photo }
                            .padding(vertical = 4.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "移除",
                            color = Color.White,
                            fontSize = 10.sp
                        )
                    }
                    Box(
                        Modifier.align(Alignment.BottomStart)
                            .padding(4.dp)
                            .background(Color(0x8C000000), RoundedCornerShape(10.dp))
                            .clickable {
                                // Receives the same photos, pendingLocals, error, pending-field,
                                // action and ticket holders that the pending tiles get. Any state
                                // the annotation flow sets lands in the caller's holders rather
                                // than in local copies.
                                startLogPhotoAnnotation(
                                    photo,
                                    nav,
                                    photos,
                                    pendingLocals,
                                    error,
                                    pendingPath,
                                    pendingName,
                                    pendingMime,
                                    pendingAnnotated,
                                    pendingInsertAfter,
                                    pendingRotate,
                                    action,
                                    ticket
                                )
                            }
                            .padding(horizontal = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "标注",
                            color = Color.White,
                            fontSize = 10.sp
                        )
                    }
                }
            }
        }
        // At most 6 photos per log entry.
        if (!locked && total < 6) {
            // The add tile is always last in the row and appears only while unlocked and below the
            // cap. A total of 6 hides it until a photo is removed.
            item { PhotoSourceItem(showPhotoSource)(this) }
        }
    }
}
