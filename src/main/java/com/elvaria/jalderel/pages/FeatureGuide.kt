/*
 * Draws first-use feature guide overlays: a dimmed mask with a gold-bordered spotlight hole, a tip
 * bubble, a pointing finger and a pill button. It also stores per-user "guide done" flags in
 * SharedPreferences. A caller measures a target with holeRelativeTo, optionally merging several
 * targets with unionRootRect, and passes the resulting Rect to an overlay. The overlay reads the
 * screen size in pixels from BoxWithConstraints and hands everything to SpotlightHole, which
 * builds mask pieces around the hole. The B, C and D guides take their copy from the step lists
 * here, while the A guide reads its copy from GuideCopy.INSTANCE.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.BoxWithConstraints
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxHeight
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.offset
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.layout.widthIn
import com.tencent.kuikly.compose.foundation.layout.wrapContentWidth
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.geometry.Offset
import com.tencent.kuikly.compose.ui.geometry.Rect
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.layout.LayoutCoordinates
import com.tencent.kuikly.compose.ui.layout.onGloballyPositioned
import com.tencent.kuikly.compose.ui.platform.LocalDensity
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.Dp
import com.tencent.kuikly.compose.ui.unit.IntOffset
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellAssetImage
import com.elvaria.jalderel.ui.zhujAbsorbClicks
import com.elvaria.jalderel.ui.zhujClickable
import kotlin.math.roundToInt

/** 引导高亮描边的金色（ARGB） */
const val FeatureGuideGold: Long = 0xFFC49A00

/**
 * The alpha byte 0x99 is 153 of 255, so the mask is about 60% opaque black.
 */
private val GuideMask: Color = Color(0x99000000)
/**
 * Reuses the public gold constant so the hole border matches other gold highlights.
 */
private val GuideHoleBorder: Color = Color(FeatureGuideGold)
private val GuideBubbleBg: Color = Color(0xFF2A2E36)

/**
 * In every list, each entry's third value is the button label, and only the final entry uses a
 * different label from the rest.
 */
val FeatureGuideBSteps: List<SoftGuideStep> = listOf(
  SoftGuideStep("施工日志", "记当日施工过程与进度。", "下一步"),
  SoftGuideStep("监理日志", "记监理旁站、巡视与验收。", "下一步"),
  SoftGuideStep("安全日志", "记隐患、交底与整改。", "下一步"),
  SoftGuideStep("现场照片", "按项目存现场图。", "下一步"),
  SoftGuideStep("AI 生成文件", "用 AI 整理或生成项目文档。", "下一步"),
  SoftGuideStep("考勤 · 花名册", "记出勤、花名册和考勤表。", "下一步"),
  SoftGuideStep("项目成员管理", "加人、改角色、管权限。", "知道了"),
)

val FeatureGuideCSteps: List<SoftGuideStep> = listOf(
  SoftGuideStep("设置水印", "点顶部水印卡片，可改项目名、时间、天气、地点、施工单位等。", "下一步"),
  SoftGuideStep("调整水印", "拖动水印换位置，双指捏合调大小。", "下一步"),
  SoftGuideStep("调焦距", "右侧滑杆上下滑动，调整取景焦距。", "下一步"),
  SoftGuideStep("选项目与施工信息", "「项目选择」切换拍摄归属；「施工信息」补改施工单位等字段。", "下一步"),
  SoftGuideStep("拍照与云相册", "点中间快门拍照；左下角缩略图进云相册，查看刚拍的水印照片。", "知道了"),
)

val FeatureGuideDSteps: List<SoftGuideStep> = listOf(
  SoftGuideStep("对话与历史", "「对话生成」当场提问出资料；切到「历史文件」可预览、下载已生成文件。", "下一步"),
  SoftGuideStep("切换项目", "点顶部文件夹，切换当前项目；回复会按该项目上下文来。", "下一步"),
  SoftGuideStep("推荐问题", "点推荐卡片一键试常用工地问题；也可「换一批」看更多。", "下一步"),
  SoftGuideStep("输入与语音", "打字提问；点「+」发现场照片；点麦克风切换语音输入。", "知道了"),
)

/**
 * The spotlight covers the whole bottom bar, and a downward finger sits just above it; only a tap
 * on the hole calls onProjectTab, because the mask pieces use SpotlightHole's default of absorbing
 * clicks.
 */
@Composable
fun FeatureGuideAStep1Overlay(
  bottomBarHeight: Dp,
  onProjectTab: () -> Unit,
) {
  val density = LocalDensity.current
  BoxWithConstraints(Modifier.fillMaxSize()) {
    val wPx = with(density) { maxWidth.toPx() }
    val hPx = with(density) { maxHeight.toPx() }
    val barPx = with(density) { bottomBarHeight.toPx() }
    // The hole spans the full width and the bar's height at the bottom; with hPx = 2400 and barPx
    // = 168 its top is 2232.
    val hole = Rect(0f, hPx - barPx, wPx, hPx)
    SpotlightHole(wPx, hPx, hole, onProjectTab)
    // A bottom padding of bar height plus 8dp keeps the bubble and finger clear of the highlighted
    // bar.
    Column(
      modifier = Modifier
        .align(Alignment.BottomCenter)
        .padding(bottom = bottomBarHeight + 8.dp)
        .width(260.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      GuideTipBubble(GuideCopy.INSTANCE.a1.title, GuideCopy.INSTANCE.a1.body)
      Spacer(Modifier.height(4.dp))
      GuideFinger(down = true)
    }
  }
}

/**
 * Spotlights a measured target, falling back to a fixed top-right area, and hangs an upward finger
 * and bubble below it; a tap on the hole calls onCreate.
 */
@Composable
fun FeatureGuideAStep2Overlay(
  holePx: Rect?,
  onCreate: () -> Unit,
) {
  val density = LocalDensity.current
  BoxWithConstraints(Modifier.fillMaxSize()) {
    val wPx = with(density) { maxWidth.toPx() }
    val hPx = with(density) { maxHeight.toPx() }
    // Top-right area used when no measured hole is available
    val fallback = Rect(
      wPx - with(density) { 148.dp.toPx() },
      with(density) { 8.dp.toPx() },
      wPx - with(density) { 8.dp.toPx() },
      with(density) { 56.dp.toPx() },
    )
    // A measured hole is used only when it has positive width and height; otherwise the fallback
    // is a 140dp by 48dp box inset 8dp from the top and right edges.
    val hole = holePx?.takeIf { it.width > 0f && it.height > 0f } ?: fallback
    // The 4dp padding grows the visible hole beyond the target on every side.
    SpotlightHole(wPx, hPx, hole, onCreate, with(density) { 4.dp.toPx() })
    val centerX = (hole.left + hole.right) / 2f
    Column(
      modifier = Modifier
        .offset {
          // Centers the 260dp column on the hole by shifting left half its width, then keeps it
          // inside the screen with an 8dp left margin. At 3x density, wPx = 1080 and centerX =
          // 1000 gives 610, clamped to 1080 - 780 = 300. A screen narrower than the column keeps
          // it at the 8dp left margin.
          IntOffset(
            (centerX - with(density) { 130.dp.toPx() })
              .coerceIn(8f, maxOf(8f, wPx - with(density) { 260.dp.toPx() }))
              .roundToInt(),
            (hole.bottom + with(density) { 8.dp.toPx() }).roundToInt(),
          )
        }
        .width(260.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The finger points up at the hole, and the bubble's nub is drawn above it to match.
      GuideFinger(down = false)
      Spacer(Modifier.height(4.dp))
      GuideTipBubble(GuideCopy.INSTANCE.a2.title, GuideCopy.INSTANCE.a2.body, showArrowDown = false)
    }
  }
}

/**
 * Shows a titled step with a primary button, spotlighting hole when it is given and dimming the
 * whole screen when it is null.
 */
@Composable
fun FeatureGuideSoftStepOverlay(
  hole: Rect?,
  title: String,
  body: String,
  primaryLabel: String,
  onPrimary: () -> Unit,
  holeRadius: Dp = 2.dp,
  blockOutside: Boolean = true,
) {
  val density = LocalDensity.current
  // Holds the overlay's own layout coordinates; it stays null until the first layout pass, so the
  // code falls back to hPx until then.
  var rootCoords by remember { mutableStateOf<LayoutCoordinates?>(null) }
  // Keyed on Unit, so the effect runs once each time the overlay enters composition; the value of
  // FeatureGuideSoftStepOverlayDispose() is the effect's dispose result.
  DisposableEffect(Unit) {
    FeatureGuideSession.beginSoftBlocking()
    FeatureGuideSoftStepOverlayDispose()
  }
  BoxWithConstraints(
    Modifier
      .fillMaxSize()
      .onGloballyPositioned { rootCoords = it }
  ) {
    val wPx = with(density) { maxWidth.toPx() }
    val hPx = with(density) { maxHeight.toPx() }
    if (hole != null) {
      // Passes null for onPrimary so the hole itself is not clickable here, and blockOutside
      // decides whether the mask absorbs taps.
      SpotlightHole(wPx, hPx, hole, null, with(density) { 4.dp.toPx() }, holeRadius, blockOutside)
    } else {
      val mask = Modifier.fillMaxSize().background(GuideMask)
      Box(if (blockOutside) mask.zhujAbsorbClicks() else mask)
    }
    // Put the bubble on the half of the screen that the hole leaves free
    val rootHeightPx = rootCoords?.let { it.size.height.toFloat() } ?: hPx
    val bubbleAlignment = when {
      hole == null -> Alignment.Center
      // With a root height of 2000px and a hole centred at y = 300, the hole is in the upper half,
      // so the bubble goes to the bottom.
      hole.center.y < rootHeightPx / 2f -> Alignment.BottomCenter
      else -> Alignment.TopCenter
    }
    Column(
      modifier = Modifier
        .align(bubbleAlignment)
        .padding(vertical = 48.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      GuideTipBubble(title, body, showArrowDown = false)
      Spacer(Modifier.height(12.dp))
      GuidePillButton(primaryLabel, onPrimary)
    }
  }
}

@Composable
fun GuideFinger(
  down: Boolean,
  modifier: Modifier = Modifier,
) {
  // The down finger is 48dp and the up finger 44dp; the third argument is the image's description
  // text.
  ShellAssetImage(
    if (down) "finger-down.png" else "finger-up.png",
    modifier.size(if (down) 48.dp else 44.dp),
    if (down) "指向下方" else "指向上方",
  )
}

/**
 * A height of 36dp with an 18dp corner radius gives fully rounded ends, and the width follows the
 * label.
 */
@Composable
private fun GuidePillButton(
  text: String,
  onClick: () -> Unit,
) {
  val c = AuthColors
  // The padding comes after zhujClickable, so the 22dp side padding is also part of the tap area.
  Box(
    modifier = Modifier
      .wrapContentWidth()
      .height(36.dp)
      .background(c.brand, RoundedCornerShape(18.dp))
      .zhujClickable(onClick = onClick)
      .padding(horizontal = 22.dp),
    contentAlignment = Alignment.Center,
  ) {
    Text(
      text = text,
      color = c.onBrand,
      fontSize = 14.sp,
      fontWeight = FontWeight.SemiBold,
    )
  }
}

/**
 * The bubble is at most 280dp wide, with a small 12dp by 8dp nub either below it (showArrowDown)
 * or above it.
 */
@Composable
fun GuideTipBubble(
  title: String,
  body: String,
  modifier: Modifier = Modifier,
  showArrowDown: Boolean = true,
) {
  Column(
    modifier = modifier.widthIn(max = 280.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    if (!showArrowDown) {
      Box(Modifier.size(12.dp, 8.dp).background(GuideBubbleBg, RoundedCornerShape(1.dp)))
    }
    Column(
      modifier = Modifier
        .background(GuideBubbleBg, RoundedCornerShape(12.dp))
        .padding(horizontal = 16.dp, vertical = 12.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = title,
        color = Color.White,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
      )
      Spacer(Modifier.height(4.dp))
      Text(
        text = body,
        color = Color.White.copy(alpha = 0.88f),
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
      )
    }
    if (showArrowDown) {
      Box(Modifier.size(12.dp, 8.dp).background(GuideBubbleBg, RoundedCornerShape(1.dp)))
    }
  }
}

/**
 * Dims everything around [hole] with four mask pieces; the hole itself only gets a border.
 * When [ignoreInput] is true the mask pieces swallow touches.
 */
@Composable
fun SpotlightHole(
  wPx: Float,
  hPx: Float,
  hole: Rect,
  onPrimary: (() -> Unit)?,
  paddingPx: Float = 0f,
  radius: Dp = 2.dp,
  ignoreInput: Boolean = true,
) {
  // Returns without drawing anything before the container has a size.
  if (wPx <= 0f || hPx <= 0f) return
  val density = LocalDensity.current
  // The padded edges are clamped to the screen; with wPx = 1080, hPx = 2400, hole (100, 500, 400,
  // 600) and a padding of 12, the edges become 88, 488, 412 and 612.
  val left = (hole.left - paddingPx).coerceIn(0f, wPx)
  val top = (hole.top - paddingPx).coerceIn(0f, hPx)
  val right = (hole.right + paddingPx).coerceIn(0f, wPx)
  val bottom = (hole.bottom + paddingPx).coerceIn(0f, hPx)
  // A hole that collapses after clamping, such as a target fully off screen, draws no mask at all.
  if (right <= left || bottom <= top) return
  val leftDp = with(density) { left.toDp() }
  val topDp = with(density) { top.toDp() }
  val holeWidthDp = with(density) { (right - left).toDp() }
  val holeHeightDp = with(density) { (bottom - top).toDp() }
  // Continuing the example, the right mask is 1080 - 412 = 668px wide and the bottom mask is 2400
  // - 612 = 1788px tall.
  val rightPx = wPx - right
  val rightDp = with(density) { rightPx.toDp() }
  val bottomPx = hPx - bottom
  val bottomDp = with(density) { bottomPx.toDp() }
  if (top > 0f) {
    val topMask = Modifier.fillMaxWidth().height(topDp).background(GuideMask)
    Box(if (ignoreInput) topMask.zhujAbsorbClicks() else topMask)
  }
  // Across this row the left mask, the hole and the right mask widths add up to wPx, so the row
  // covers the hole's band with no gaps.
  Row(
    Modifier
      .fillMaxWidth()
      .height(holeHeightDp)
      .offset { IntOffset(0, top.roundToInt()) }
  ) {
    if (left > 0f) {
      val leftMask = Modifier.width(leftDp).fillMaxHeight().background(GuideMask)
      Box(if (ignoreInput) leftMask.zhujAbsorbClicks() else leftMask)
    }
    val holeMod = Modifier
      .width(holeWidthDp)
      .fillMaxHeight()
      .border(2.dp, GuideHoleBorder, RoundedCornerShape(radius))
    // When onPrimary is null, the hole box adds no click handler of its own.
    if (onPrimary != null) {
      Box(holeMod.zhujClickable(onClick = onPrimary))
    } else {
      Box(holeMod)
    }
    if (rightPx > 0f) {
      val rightMask = Modifier.width(rightDp).fillMaxHeight().background(GuideMask)
      Box(if (ignoreInput) rightMask.zhujAbsorbClicks() else rightMask)
    }
  }
  if (bottomPx > 0f) {
    val bottomMask = Modifier
      .fillMaxWidth()
      .height(bottomDp)
      .offset { IntOffset(0, bottom.roundToInt()) }
      .background(GuideMask)
    Box(if (ignoreInput) bottomMask.zhujAbsorbClicks() else bottomMask)
  }
}

/**
 * A blank userId becomes "_", so every blank id shares one key; for "" the key is
 * "feature_guide_a_done__".
 */
fun featureGuideAKey(userId: String): String {
  return "feature_guide_a_done_" + userId.ifBlank { "_" }
}

fun featureGuideBKey(userId: String): String {
  return "feature_guide_b_done_" + userId.ifBlank { "_" }
}

fun featureGuideCKey(userId: String): String {
  return "feature_guide_c_done_" + userId.ifBlank { "_" }
}

fun featureGuideDKey(userId: String): String {
  return "feature_guide_d_done_" + userId.ifBlank { "_" }
}

/**
 * A guide counts as done only when the stored string is exactly "1"; any other stored value reads
 * as not done.
 */
fun isFeatureGuideADone(
  prefs: SharedPreferencesModule,
  userId: String,
): Boolean = prefs.getString(featureGuideAKey(userId)) == "1"

fun isFeatureGuideBDone(
  prefs: SharedPreferencesModule,
  userId: String,
): Boolean = prefs.getString(featureGuideBKey(userId)) == "1"

fun isFeatureGuideCDone(
  prefs: SharedPreferencesModule,
  userId: String,
): Boolean = prefs.getString(featureGuideCKey(userId)) == "1"

fun isFeatureGuideDDone(
  prefs: SharedPreferencesModule,
  userId: String,
): Boolean = prefs.getString(featureGuideDKey(userId)) == "1"

/**
 * Writes "1" under the per-user key; nothing in this code clears the flag again.
 */
fun markFeatureGuideADone(
  prefs: SharedPreferencesModule,
  userId: String,
) {
  prefs.setString(featureGuideAKey(userId), "1")
}

fun markFeatureGuideBDone(
  prefs: SharedPreferencesModule,
  userId: String,
) {
  prefs.setString(featureGuideBKey(userId), "1")
}

fun markFeatureGuideCDone(
  prefs: SharedPreferencesModule,
  userId: String,
) {
  prefs.setString(featureGuideCKey(userId), "1")
}

fun markFeatureGuideDDone(
  prefs: SharedPreferencesModule,
  userId: String,
) {
  prefs.setString(featureGuideDKey(userId), "1")
}

/** Bounds of [child] expressed in the coordinate space of [container]. */
fun holeRelativeTo(
  container: LayoutCoordinates?,
  child: LayoutCoordinates?,
): Rect? {
  // Returns null for missing or detached coordinates, which leads the A step 2 overlay to use its
  // fallback and the soft step overlay to dim the whole screen.
  if (container == null || child == null) return null
  if (!container.isAttached || !child.isAttached) return null
  // Maps the child's top-left corner into the container's space, and the width and height then
  // come from child.size in pixels.
  val p = container.localPositionOf(child, Offset.Zero)
  return Rect(
    left = p.x,
    top = p.y,
    right = p.x + child.size.width,
    bottom = p.y + child.size.height
  )
}

/**
 * Returns the smallest rect covering both inputs, or the non-null input when one is null; for
 * example, (0, 0, 10, 10) and (5, 20, 30, 25) give (0, 0, 30, 25).
 */
fun unionRootRect(a: Rect?, b: Rect?): Rect? {
  if (a == null) return b
  if (b == null) return a
  return Rect(
    left = minOf(a.left, b.left),
    top = minOf(a.top, b.top),
    right = maxOf(a.right, b.right),
    bottom = maxOf(a.bottom, b.bottom)
  )
}
