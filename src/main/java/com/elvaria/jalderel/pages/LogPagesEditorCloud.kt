/*
 * Drives the cloud-album branch of the log editor's photo sheet. loadCloudPicks fills cloudPicks
 * and cloudLoading. ZhujLogEditorCloudSheet draws CloudPickSheet, which caps the number of picks
 * at the log's free photo slots. On 确定 the sheet closes and importCloudPicks runs on the caller's
 * scope. That function fetches each picked photo's bytes and writes them into free draft slots. It
 * then hands those files to queuePhotos, which sets action "batch" and bumps the ticket.
 * CloudPickCell decodes its thumbnail either from a disk path or from fetched bytes, depending on
 * cloudAlbumPrefersDiskThumbs.
 */
@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.elvaria.jalderel.bridge.PickedLocalFile
import com.elvaria.jalderel.bridge.ZhujFileBridge
import com.elvaria.jalderel.bridge.cloudAlbumPrefersDiskThumbs
import com.elvaria.jalderel.bridge.compressJpegBytes
import com.elvaria.jalderel.bridge.draftPhotoPath
import com.elvaria.jalderel.bridge.logDraftPhotoKey
import com.elvaria.jalderel.bridge.writeDraftPhoto
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 云相册 of the photo sheet: at most the log's free photo slots picked; the picked ones come into the log as album
 * picks do (queuePhotos).
 */
@Composable
internal fun ZhujLogEditorCloudSheet(nav: ZhujNav, s: LogEditorStates, scope: CoroutineScope) {
    // Free slots are six minus saved, pending and batched photos. Example: 2 saved, 1 pending and
    // 1 in the batch leave room 2. coerceAtLeast keeps an overfull log at 0 rather than negative.
    val room = (6 - s.photos.value.size - s.pendingLocals.value.size - s.pendingBatch.value.size).coerceAtLeast(0)
    // Cancel and confirm both go through closeCloudSheet, so the sheet is hidden and the pick list
    // is dropped either way.
    CloudPickSheet(nav, "云相册", s.cloudPicks, s.cloudLoading.value, room, { s.error.value = "每条日志最多保存6张照片" }, { closeCloudSheet(s) }) { picked ->
        closeCloudSheet(s)
        // The import is launched on the passed scope rather than a composition scope, because
        // closing the sheet removes this composable while the import still has to finish. An empty
        // selection launches nothing.
        if (picked.isNotEmpty()) scope.launch { importCloudPicks(picked, s, scope) }
    }
}

/** A cloud picker's body: [title], the photos in a grid (CloudAlbumItemContent over CloudPickCell), at most [room] picked; 确定 hands the picked ones on. */
@Composable
internal fun CloudPickSheet(
    nav: ZhujNav, title: String, picks: MutableState<List<CloudPick>>, loading: Boolean, room: Int,
    onFull: () -> Unit, onCancel: () -> Unit, onConfirm: (List<CloudPick>) -> Unit,
) {
    // Holds the id of the photo whose preview should open; an empty string means none.
    val previewId = remember { mutableStateOf("") }
    // Runs each time previewId changes. A non-blank id opens the native preview for the matching
    // pick's url. previewId is then reset to empty, so tapping the same photo again is a new
    // change. The rerun caused by that reset returns at the blank check.
    LaunchedEffect(previewId.value) {
        val id = previewId.value.ifBlank { return@LaunchedEffect }
        picks.value.firstOrNull { it.id == id }?.let { nav.native().openPreview(it.url) }
        previewId.value = ""
    }
    val items = picks.value
    // CloudAlbumItemContent is given the list, a setter for it, the room limit, the full-callback
    // and previewId, and returns the per-index cell drawer used by the grid below.
    val cell = CloudAlbumItemContent(items, items, { picks.value = it }, room, onFull, previewId)
    Text(title, color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(12.dp))
    // Loading is checked before emptiness, so an empty list shows 加载中… until loading ends.
    when {
        loading -> Text("加载中…", color = AuthColors.brandInk, fontSize = 14.sp)
        items.isEmpty() -> Text("还没有照片", color = AuthColors.muted, fontSize = 13.sp)
        else -> LazyVerticalGrid(GridCells.Fixed(3), Modifier.fillMaxWidth().height(240.dp)) {
            // Cells are keyed by photo id, so each cell's thumbnail state stays with its photo
            // when the list changes.
            items(items.size, key = { items[it].id }) { index -> cell(this, index) }
        }
    }
    Spacer(Modifier.height(12.dp))
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text("取消", Modifier.clickable(onClick = onCancel).padding(12.dp), color = AuthColors.secondary, fontSize = 16.sp)
        // Only picked entries are handed on; this list may be empty, which the caller treats as
        // nothing to import.
        Text("确定", Modifier.clickable { onConfirm(items.filter { it.picked }) }.padding(12.dp), color = AuthColors.brand, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Clearing cloudPicks means a later open starts with no earlier selection or list.
 */
private fun closeCloudSheet(s: LogEditorStates) {
    s.showEditorCloud.value = false
    s.cloudPicks.value = emptyList()
}

/** A photo of the cloud picker: its thumbnail (a tap picks or unpicks it), the picked mark, and a preview corner. */
@Composable
internal fun CloudPickCell(item: CloudPick, onPreview: () -> Unit, onToggle: () -> Unit) {
    // Keyed on item.id, so decoding reruns only for a different photo. The value starts as null,
    // and the cell shows its plain background until a bitmap arrives. A failed decode or fetch
    // leaves it null.
    val bitmap by produceState<Bitmap?>(null, item.id) {
        value = if (cloudAlbumPrefersDiskThumbs()) {
            runCatching { BitmapFactory.decodeFile(cloudThumbPath(item.id, item.url, 240)) }.getOrNull()
        } else {
            loadCloudPickBytes(item)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        }
    }
    Box(
        Modifier.padding(2.dp).aspectRatio(1f).background(AuthColors.strokeStrong).clickable(onClick = onToggle)
            .semantics { contentDescription = item.label },
    ) {
        bitmap?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
        // Picked mark: a brand-filled circle when picked, otherwise a transparent circle with only
        // its white ring.
        Box(
            Modifier.align(Alignment.TopEnd).padding(4.dp).size(18.dp)
                .background(if (item.picked) AuthColors.brand else Color.Transparent, CircleShape)
                .border(1.dp, Color.White, CircleShape),
        )
        // The preview corner has its own click handler, sitting over the cell's toggle area.
        ShellGlyphImage(ShellGlyph.Search, Color.White, Modifier.align(Alignment.BottomEnd).size(28.dp).clickable(onClick = onPreview).padding(4.dp))
    }
}

/** The photo's bytes for the picker; no pick, no bytes. */
internal suspend fun cloudPickBytesRequest(pick: CloudPick?): ByteArray? = pick?.let { fetchCameraPhotoBytes(it) }

/** The photo as a local thumbnail file ([edge] px on its long side), fetched once per photo and size. */
internal suspend fun materializeCloudThumb(photoId: String, url: String, edge: Int): String = withContext(Dispatchers.IO) {
    // Falls back to the JVM temp directory property, then "/tmp", when the bridge has no cache
    // dir.
    val root = ZhujFileBridge.cacheDir ?: java.io.File(System.getProperty("java.io.tmpdir") ?: "/tmp")
    // The edge is part of the file name, so each photo is cached once per size, e.g. photo abc at
    // 240 is cloud-thumbs/abc_240.jpg.
    val file = java.io.File(root, "cloud-thumbs/${photoId}_$edge.jpg")
    // An existing file is reused without refetching. If the download or compression throws, no
    // file is written, so the next call tries again.
    if (!file.isFile) {
        file.parentFile?.mkdirs()
        file.writeBytes(compressJpegBytes(java.net.URL(url).readBytes(), edge, 80, false))
    }
    // Runs on Dispatchers.IO and returns the absolute path, whether the file was just made or
    // already cached.
    file.absolutePath
}

/** Action "cloud" of the photo sheet: the cloud photos to pick from. */
internal suspend fun loadCloudPicks(s: LogEditorStates) {
    s.cloudLoading.value = true
    // zhujCall yields a (result, failure) pair; a null list means the call failed.
    val (list, failure) = zhujCall { listCameraPhotos() }
    s.cloudLoading.value = false
    // On failure the error text is shown and the list becomes empty; on success any earlier error
    // is left as it was.
    if (list == null) s.error.value = failure.orEmpty()
    s.cloudPicks.value = list.orEmpty()
}

/** The picked cloud photos are kept as the log's draft photos (free slots) and queued like album picks. */
internal suspend fun importCloudPicks(picked: List<CloudPick>, s: LogEditorStates, scope: CoroutineScope) {
    // Draft photos are keyed by project, the date's first 10 characters and log type.
    val key = logDraftPhotoKey(s.projectId.value, s.date.value.take(10), s.type.value)
    // Paths already used by pending uploads or the waiting batch count as taken, so their draft
    // files are not overwritten.
    val taken = (s.pendingLocals.value.map { it.path } + s.pendingBatch.value.map { it.path }).toMutableSet()
    val files = picked.mapNotNull { pick ->
        val bytes = loadCloudPickBytes(pick)
        // A failed or empty fetch sets the error and skips only this pick; the other picks go on.
        if (bytes == null || bytes.isEmpty()) {
            s.error.value = "图片获取失败，请稍后重试"
            return@mapNotNull null
        }
        // Takes the first of the six pending-N.jpg names not yet taken. Example: pending-0 and
        // pending-1 in use gives slot 2. With all six taken, the pick is skipped.
        val slot = (0..5).firstOrNull { draftPhotoPath(key, "pending-$it.jpg") !in taken } ?: return@mapNotNull null
        // A blank path from writeDraftPhoto means the write gave no file, so the pick is skipped.
        val path = writeDraftPhoto(key, slot, bytes).ifBlank { return@mapNotNull null }
        // Marks the slot as used, so the next pick in this same call gets the next slot.
        taken += path
        PickedLocalFile(path, "cloud_${pick.id}.jpg", "image/jpeg")
    }
    // Nothing written means nothing is queued; any fetch error set above stays shown.
    if (files.isEmpty()) return
    // The current batch is passed as localPickBatch, so queuePhotos counts it again when trimming
    // these files to the free room.
    queuePhotos(
        s.pendingBatch.value, scope, s.photos, s.pendingLocals, s.error, s.pendingBatch, s.pendingAnnotated,
        s.pendingInsertAfter, s.pendingRotate, s.action, s.ticket, files,
    )
}
