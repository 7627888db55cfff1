/*
 * Builds the body of the AI daily-log draft screen as the content of one lazy-list item. The class
 * keeps no state of its own: every field is a state holder or callback handed in by the caller and
 * read here or passed on to the section components. Several sections get the same holders, such as
 * date, the two log-type toggles, busy, error and reviews, so a change made in one section shows
 * up in the others on the next recomposition. Content is emitted top to bottom: intro and
 * warnings, error and status rows, the option and input cards, the generate button, notices, one
 * card per review and a regenerate button.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.bridge.PickedLocalFile
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthSpinIndicator
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary
import kotlinx.coroutines.CoroutineScope
import ai.template.AiTemplateStructure

/**
 * All MutableState fields are owned by the caller and shared by reference. Writing to them here or
 * in a child section updates the caller's state, not a copy.
 */
internal class ZhujAiLogItem(
  private val initialType: String,
  private val nav: ZhujNav,
  private val projectId: String,
  private val error: MutableState<String?>,
  private val trashLogId: MutableState<String>,
  private val busyNote: MutableState<String>,
  private val date: MutableState<String>,
  private val constructionOn: MutableState<Boolean>,
  private val safetyOn: MutableState<Boolean>,
  private val effectiveUserTemplateId: MutableState<String>,
  private val effectiveTemplateLogType: MutableState<String>,
  private val effectiveTemplateName: MutableState<String>,
  private val busy: MutableState<Boolean>,
  private val effectiveTemplateStructure: MutableState<AiTemplateStructure?>,
  private val effectiveTemplateStructureId: MutableState<String>,
  private val reviews: MutableState<List<AiReview>>,
  private val notices: MutableState<List<String>>,
  private val dismissKeyboard: () -> Unit,
  private val scope: CoroutineScope,
  private val localPickBatch: List<PickedLocalFile>,
  private val photos: MutableState<List<AiPickPhoto>>,
  private val photoSource: MutableState<String>,
  private val showCloud: MutableState<Boolean>,
  private val action: MutableState<String>,
  private val ticket: MutableIntState,
  private val pendingPath: MutableState<String>,
  private val pendingName: MutableState<String>,
  private val pendingMime: MutableState<String>,
  private val pendingBatch: MutableState<List<PickedLocalFile>>,
  private val keywords: MutableState<String>,
  private val style: MutableState<String>,
  private val askRegen: MutableState<Boolean>,
  private val activeAiTemplateStructure: AiTemplateStructure?,
  private val pendingMode: MutableState<Pair<String, String>?>,
  private val myUserId: MutableState<String>,
) {
  // The item scope is made the receiver, so everything below is composed inside that single list
  // item rather than as separate items.
  @Composable operator fun invoke(item: LazyItemScope) {
        with(item) {
          Text(
            text = "说几句或选现场照片，生成施工日志和安全日志草稿。",
            color = AuthColors.secondary,
            fontSize = 13.sp,
          )
          // The match is exact on "SUPERVISION". Any other type, including a blank one, skips the
          // red warning that supervision logs cannot yet be generated from photos.
          if (initialType == "SUPERVISION") {
            Spacer(Modifier.height(6.dp))
            Text(
              text = "监理日志暂不支持图生",
              fontSize = 13.sp,
              color = AuthColors.danger,
            )
          }
          Spacer(Modifier.height(12.dp))
          // error.value may be null. The same error holder is passed to every section below, so
          // any of them can set the message shown here.
          AuthError(error.value)
          // The recycle-bin link appears only when trashLogId holds a non-blank id. The click
          // lambda reads trashLogId.value when tapped, so it uses the id current at that moment,
          // passed as "focus" with the project id.
          if (trashLogId.value.isNotBlank()) {
            Text(
              text = "这一天的日志在回收站里",
              fontSize = 14.sp,
              color = AuthColors.brand,
              modifier =
                Modifier.clickable { nav.open("zhuj_log_trash", "projectId" to projectId, "focus" to trashLogId.value) }
                  .padding(bottom = 8.dp),
            )
          }
          // A spinner row appears only while busyNote is non-blank. Clearing the note to blank
          // hides the row even if busy is still true.
          if (busyNote.value.isNotBlank()) {
            Row(
              modifier = Modifier.padding(bottom = 8.dp),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              AuthSpinIndicator(Modifier.size(14.dp))
              Spacer(Modifier.width(8.dp))
              Text(text = busyNote.value, fontSize = 13.sp, color = AuthColors.secondary)
            }
          }
          ProjectCard {
            // The trailing () first builds the chips object and then invokes it as a composable.
            // Date and the two toggles are shared with the template section and the review cards.
            ZhujAiLogChipsContent(
              date = date,
              constructionOn = constructionOn,
              safetyOn = safetyOn,
              effectiveUserTemplateId = effectiveUserTemplateId,
              effectiveTemplateLogType = effectiveTemplateLogType,
              error = error,
            )()
          }
          Spacer(Modifier.height(12.dp))
          ProjectCard {
            // The template section gets both log-type toggles and busy, so its choices and
            // progress use the same state as the chips above and the generate button below.
            TemplateSection(
              nav = nav,
              projectId = projectId,
              effectiveTemplateName = effectiveTemplateName,
              effectiveUserTemplateId = effectiveUserTemplateId,
              busy = busy,
              effectiveTemplateLogType = effectiveTemplateLogType,
              safetyOn = safetyOn,
              constructionOn = constructionOn,
              effectiveTemplateStructure = effectiveTemplateStructure,
              effectiveTemplateStructureId = effectiveTemplateStructureId,
              reviews = reviews,
              notices = notices,
              error = error,
            )
          }
          Spacer(Modifier.height(12.dp))
          ProjectCard {
            // The photo section shares action, ticket and busy with the generate button. Its work
            // therefore also drives the button's label and enabled state.
            ZhujAiLogPhotoSection(
              dismissKeyboard = dismissKeyboard,
              nav = nav,
              scope = scope,
              localPickBatch = localPickBatch,
              photos = photos,
              photoSource = photoSource,
              showCloud = showCloud,
              busy = busy,
              action = action,
              ticket = ticket,
              error = error,
              pendingPath = pendingPath,
              pendingName = pendingName,
              pendingMime = pendingMime,
              pendingBatch = pendingBatch,
            ).invoke()
          }
          Spacer(Modifier.height(12.dp))
          ProjectCard { ZhujAiLogKeywordsSection(keywords = keywords).invoke() }
          Spacer(Modifier.height(12.dp))
          ProjectCard { ZhujAiLogStyleSection(style = style).invoke() }
          Spacer(Modifier.height(16.dp))
          // The "generating" label needs both busy and action == "generate". For example, with
          // busy=true and action set to another value, the button keeps its normal label but is
          // still disabled.
          ProjectPrimary(
            text = if (busy.value && action.value == "generate") "正在生成…" else "AI 生成草稿",
            enabled = !busy.value,
            onClick = { requestGenerate(busy, reviews, askRegen, action, ticket) },
          )
          if (notices.value.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            notices.value.forEach { remark ->
              Text(
                text = remark,
                color = AuthColors.brandInk,
                fontSize = 13.sp,
                modifier = Modifier.padding(bottom = 4.dp),
              )
            }
          }
          // Each review gets its own card. logTypeLabel(review.code) gives its label, and the card
          // also receives the whole reviews list and the pendingMode holder.
          reviews.value.forEach { review ->
            val label = logTypeLabel(review.code)
            Spacer(Modifier.height(16.dp))
            ProjectCard {
              ZhujAiLogReviewCard(
                label = label,
                review = review,
                activeAiTemplateStructure = activeAiTemplateStructure,
                projectId = projectId,
                nav = nav,
                date = date,
                pendingMode = pendingMode,
                reviews = reviews,
                effectiveTemplateLogType = effectiveTemplateLogType,
                photos = photos,
                myUserId = myUserId,
                error = error,
                effectiveUserTemplateId = effectiveUserTemplateId,
              )
            }
          }
          // The regenerate button shows only once at least one review exists. Unlike the primary
          // button, it has no enabled flag tied to busy.
          if (reviews.value.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            ProjectOutline(
              text = "重新生成",
              onClick = { requestGenerate(busy, reviews, askRegen, action, ticket) },
            )
          }
          Spacer(Modifier.height(16.dp))
        }
  }
}
