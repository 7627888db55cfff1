/*
 * Renders one project row of a lazy list, looked up by index, so the index must be within items.
 * The row shows how many photos have a matching projectId and uses the first match's url as the
 * cover, or an empty string when none match. A click passes the project and all shared state to
 * selectProject.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav
import app.model.Project as LinkedProject

// 云端库列表中的单个作品行：显示照片数量和首张照片作封面。
class CloudLibraryItemContent(
  private val items: List<LinkedProject>,
  private val nav: ZhujNav,
  private val photos: MutableState<List<CloudLibraryPhoto>>,
  private val selected: MutableState<String>,
  private val keyword: MutableState<String>,
  private val selectMode: MutableState<Boolean>,
  private val selectedIds: MutableState<Set<String>>,
  private val meId: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    val project = items[index]
    val id = project.id
    // Both the count and the cover lookup scan the whole photo list once per rendered row.
    val c = photos.value.count { it.projectId == id }
    CloudProjectRow(project.name, c, photos.value.firstOrNull { it.projectId == id }?.url.orEmpty()) {
      selectProject(project, selected, keyword, selectMode, selectedIds, nav, meId)
    }
  }
}
