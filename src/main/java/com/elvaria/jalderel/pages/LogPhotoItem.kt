/*
 * Draws one pending local photo, picked by index from items, as a rounded thumbnail with a badge
 * in the top-left corner. The class is itself a composable lambda taking a lazy item scope and an
 * index, so one instance can serve as the item content for every row of a lazy list built over the
 * same items. Every state holder is owned by the caller and is only passed on to QueuePhotoAction
 * when the thumbnail is tapped. The one direct write is to pendingLocals, and it happens only when
 * the item is not locked.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.bridge.localImageSrc
import com.elvaria.jalderel.ui.AuthColors
import app.ai.LogPendingPhoto

class LogPhotoItem(
    private val items: List<LogPendingPhoto>,
    private val locked: Boolean,
    private val pendingLocals: MutableState<List<LogPendingPhoto>>,
    private val photos: MutableState<List<app.model.LogPhotoRequest>>,
    private val error: MutableState<String>,
    private val pendingPath: MutableState<String>,
    private val pendingName: MutableState<String>,
    private val pendingMime: MutableState<String>,
    private val pendingAnnotated: MutableState<String>,
    private val pendingInsertAfter: MutableState<String>,
    private val pendingRotate: MutableState<Boolean>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // get throws on an index outside items, so the list given here must be the one the lazy
        // list was sized from.
        val photo = this.items.get(index)
        // The clip covers every child, so the thumbnail and both badges are cut to the 12dp
        // corners.
        Box(Modifier.size(92.dp).clip(RoundedCornerShape(12.dp))) {
            LogPhotoThumb(
                localImageSrc(photo.path),
                // A tap sends it again, with its own name, type and mark-up place (QueuePhotoAction; nothing while locked).
                Modifier.fillMaxSize().clickable(onClick = QueuePhotoAction(
                    locked, photo, pendingLocals, photos, error, pendingPath, pendingName, pendingMime,
                    pendingAnnotated, pendingInsertAfter, pendingRotate, action, ticket,
                )),
            )
            // Padding before the background leaves a 4dp gap outside the badge; padding after it
            // spaces the text inside.
            Box(
                Modifier.align(Alignment.TopStart)
                    .padding(4.dp)
                    .background(AuthColors.brand, RoundedCornerShape(6.dp))
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("未上传", color = AuthColors.onBrand, fontSize = 10.sp)
            }
            // When locked, the remove badge is not composed at all, so there is no tap target to
            // remove the photo.
            if (!locked) {
                Box(
                    Modifier.align(Alignment.TopEnd)
                        .padding(4.dp)
                        .background(Color(0x8C000000), RoundedCornerShape(6.dp))
                        .clickable {
                            // List minus an element returns a new list without the first item
                            // equal to photo, so the state change triggers recomposition; if two
                            // entries are equal, only the first is dropped.
                            pendingLocals.value = pendingLocals.value - photo
                        }
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("移除", color = Color.White, fontSize = 10.sp)
                }
            }
        }
    }
}
