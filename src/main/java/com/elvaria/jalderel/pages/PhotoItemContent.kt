/*
 * Renders one cell of the chosen-photo grid inside a lazy list. The instance holds the list and
 * the shared states, and invoke looks up the photo at the given index. It then layers three tap
 * targets over a 92dp rounded tile. The thumbnail opens the label page with the photo's images,
 * the remove button writes a new photos list, and the markup button runs a StartAiMarkupAction
 * built from the same states.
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
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CoroutineScope

/** 已选照片格子：缩略图，右上角「移除」，左下角「标注」。 */
class PhotoItemContent(
    private val items: List<*>,
    private val nav: ZhujNav,
    private val scope: CoroutineScope,
    private val photos: MutableState<List<AiPickPhoto>>,
    private val error: MutableState<String?>,
    private val pendingPath: MutableState<String>,
    private val pendingName: MutableState<String>,
    private val pendingMime: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) {
    @Composable
    fun invoke(items: LazyItemScope, index: Int) {
        // this.items is the stored list, not the LazyItemScope parameter of the same name; every
        // element must be an AiPickPhoto or the cast throws.
        val photo = this.items[index] as AiPickPhoto
        // Matches the add card's 92dp size and 12dp corners.
        val contentModifier = Modifier.size(92.dp).clip(RoundedCornerShape(12.dp))
        Box(
            modifier = contentModifier
        ) {
            LogPhotoThumb(
                url = photo.url,
                modifier = Modifier.fillMaxSize().clickable {
                    nav.openLabelPage(photo.images)
                }
            )
            Box(
                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).background(
                    Color(0x8C000000),
                    RoundedCornerShape(6.dp)
                ).clickable {
                    // Removal goes by stablePhotoKey rather than by index, and it replaces the
                    // whole list value.
                    photos.value = removePhotoByKey(photos.value, photo.stablePhotoKey())
                }.padding(vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "移除",
                    color = Color.White,
                    fontSize = 10.sp
                )
            }
            Box(
                modifier = Modifier.align(Alignment.BottomStart).padding(4.dp).background(
                    Color(0x8C000000),
                    RoundedCornerShape(10.dp)
                ).clickable(
                    onClick = StartAiMarkupAction(photo, nav, photos, error, scope, pendingPath, pendingName, pendingMime, action, ticket),
                ).padding(horizontal = 6.dp),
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
