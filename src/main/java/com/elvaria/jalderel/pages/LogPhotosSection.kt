/*
 * Renders a log entry's photos under a section title as a horizontal row of rounded thumbnails.
 * LogPhotosSection lays out the title, a spacer and a LazyRow, then hands the row's content to
 * addPhotoItems, which emits one clickable thumbnail per photo. Tapping a thumbnail passes that
 * photo's URL to the navigator's native preview.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyListScope
import com.tencent.kuikly.compose.foundation.lazy.LazyRow
import com.tencent.kuikly.compose.foundation.lazy.items
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.ProjectSectionTitle
import app.model.LogEntry

@Composable
internal fun LogPhotosSection(
    current: LogEntry,
    nav: ZhujNav,
) {
    ProjectSectionTitle("现场照片")
    Spacer(Modifier.height(8.dp))
    // The row's 72dp height matches the 72dp thumbnail size, so each thumbnail fills the row's
    // height exactly.
    LazyRow(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(72.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        addPhotoItems(current, nav)
    }
}

internal fun LazyListScope.addPhotoItems(
    current: LogEntry,
    nav: ZhujNav,
) {
    // A null photo list shows as an empty row rather than failing.
    val photos = current.photos ?: emptyList()
    items(photos) { photo ->
        LogPhotoThumb(
            url = photo.url,
            modifier =
                Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { nav.native().openPreview(photo.url) },
        )
    }
}
