/*
 * Shell chrome for the app's pages: it maps each ShellGlyph to a Material vector, loads bundled
 * asset bitmaps, and builds the back row, the tappable cards and the bottom tab bar. Every glyph
 * on these widgets is drawn through ShellGlyphImage, which resolves the vector with the private
 * mapping. ShellTabBar draws five ShellTabItems and compares each fixed tab id with the selected
 * id to choose its glyph, tint and weight. ShellPushedTabBar wraps that bar for pages pushed over
 * the shell, and it calls back only when a tab other than its own is tapped. Colors come from
 * AuthColors, and taps go through zhujClickable.
 */
package com.elvaria.jalderel.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.automirrored.outlined.Assignment
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.automirrored.outlined.ViewList
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.outlined.AcUnit
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.AddCircle
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.Calculate
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.Cameraswitch
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Cloud
import androidx.compose.material.icons.outlined.Contrast
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.Exposure
import androidx.compose.material.icons.outlined.FlashOff
import androidx.compose.material.icons.outlined.FlashOn
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Handyman
import androidx.compose.material.icons.outlined.Headset
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material.icons.outlined.Keyboard
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material.icons.outlined.LinkOff
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Mail
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.NotificationsOff
import androidx.compose.material.icons.outlined.PanTool
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.SmartToy
import androidx.compose.material.icons.outlined.SquareFoot
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.material.icons.outlined.Thunderstorm
import androidx.compose.material.icons.outlined.Today
import androidx.compose.material.icons.outlined.ViewInAr
import androidx.compose.material.icons.outlined.WbCloudy
import android.graphics.BitmapFactory
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import com.tencent.kuikly.compose.foundation.Image
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

/** Background of the shell pages; follows the theme like AuthColors.page. */
val shellPage: Color get() = AuthColors.page

/** The Material symbol each glyph is named after. */
private fun ShellGlyph.vector(): ImageVector = when (this) {
    // The when has no else branch, so a new ShellGlyph entry needs its own branch here before the
    // file will compile.
    ShellGlyph.Calendar -> Icons.Outlined.CalendarMonth
    ShellGlyph.Folder -> Icons.Outlined.Folder
    // The filled variants come from Icons.Filled, and ShellTabBar uses them as the selected glyphs
    // for the Folder, Camera and Person tabs.
    ShellGlyph.FolderFill -> Icons.Filled.Folder
    ShellGlyph.Camera -> Icons.Outlined.PhotoCamera
    ShellGlyph.CameraFill -> Icons.Filled.PhotoCamera
    ShellGlyph.Person -> Icons.Outlined.Person
    ShellGlyph.PersonFill -> Icons.Filled.Person
    ShellGlyph.SmartToy -> Icons.Outlined.SmartToy
    ShellGlyph.Bubbles -> Icons.Outlined.Forum
    // AutoMirrored icons are flipped in right-to-left layouts, while the plain Outlined ones are
    // not.
    ShellGlyph.Doc -> Icons.AutoMirrored.Outlined.Article
    ShellGlyph.PencilList -> Icons.AutoMirrored.Outlined.Assignment
    ShellGlyph.CalendarCheck -> Icons.Outlined.EventAvailable
    ShellGlyph.Tools -> Icons.Outlined.Build
    ShellGlyph.Plus -> Icons.Outlined.Add
    ShellGlyph.ArrowForward -> Icons.AutoMirrored.Outlined.ArrowForward
    ShellGlyph.ArrowLeft -> Icons.AutoMirrored.Outlined.ArrowBack
    ShellGlyph.ChevronRight -> Icons.Outlined.ChevronRight
    ShellGlyph.ChevronLeft -> Icons.Outlined.ChevronLeft
    ShellGlyph.Mail -> Icons.Outlined.Mail
    // Bell and Notifications resolve to the same vector, as CalendarCheck and EventAvailable do
    // further down.
    ShellGlyph.Bell -> Icons.Outlined.Notifications
    ShellGlyph.Headset -> Icons.Outlined.Headset
    ShellGlyph.Logout -> Icons.AutoMirrored.Outlined.Logout
    ShellGlyph.Sun -> Icons.Outlined.LightMode
    ShellGlyph.PlusMinus -> Icons.Outlined.Exposure
    ShellGlyph.Trend -> Icons.AutoMirrored.Outlined.TrendingUp
    ShellGlyph.Cube -> Icons.Outlined.ViewInAr
    ShellGlyph.Grid -> Icons.Outlined.GridView
    ShellGlyph.Swap -> Icons.Outlined.SwapHoriz
    ShellGlyph.Area -> Icons.Outlined.SquareFoot
    ShellGlyph.Photos -> Icons.Outlined.PhotoLibrary
    ShellGlyph.Cloud -> Icons.Outlined.Cloud
    ShellGlyph.Trash -> Icons.Outlined.Delete
    ShellGlyph.ArrowUp -> Icons.Outlined.ArrowUpward
    ShellGlyph.Send -> Icons.AutoMirrored.Outlined.Send
    ShellGlyph.PlusCircle -> Icons.Outlined.AddCircle
    ShellGlyph.Check -> Icons.Outlined.Check
    ShellGlyph.Close -> Icons.Outlined.Close
    ShellGlyph.BellOff -> Icons.Outlined.NotificationsOff
    ShellGlyph.CloudRain -> Icons.Outlined.Thunderstorm
    ShellGlyph.CloudSnow -> Icons.Outlined.AcUnit
    ShellGlyph.CloudSun -> Icons.Outlined.WbCloudy
    ShellGlyph.Minus -> Icons.Outlined.Remove
    ShellGlyph.Gear -> Icons.Outlined.Settings
    ShellGlyph.Hand -> Icons.Outlined.PanTool
    ShellGlyph.Refresh -> Icons.Outlined.Refresh
    ShellGlyph.ChevronDown -> Icons.Outlined.KeyboardArrowDown
    ShellGlyph.ChevronUp -> Icons.Outlined.KeyboardArrowUp
    ShellGlyph.Search -> Icons.Outlined.Search
    ShellGlyph.Cancel -> Icons.Outlined.Cancel
    ShellGlyph.Campaign -> Icons.Outlined.Campaign
    ShellGlyph.Star -> Icons.Outlined.Star
    ShellGlyph.Contrast -> Icons.Outlined.Contrast
    ShellGlyph.HelpOutline -> Icons.AutoMirrored.Outlined.HelpOutline
    ShellGlyph.Chat -> Icons.AutoMirrored.Outlined.Chat
    ShellGlyph.ShieldLock -> Icons.Outlined.Lock
    ShellGlyph.Notifications -> Icons.Outlined.Notifications
    ShellGlyph.Calculate -> Icons.Outlined.Calculate
    ShellGlyph.Handyman -> Icons.Outlined.Handyman
    ShellGlyph.EditNote -> Icons.Outlined.EditNote
    ShellGlyph.Edit -> Icons.Outlined.Edit
    ShellGlyph.LocationOn -> Icons.Outlined.LocationOn
    ShellGlyph.EventAvailable -> Icons.Outlined.EventAvailable
    ShellGlyph.Today -> Icons.Outlined.Today
    ShellGlyph.PersonOutline -> Icons.Outlined.PersonOutline
    ShellGlyph.CameraAlt -> Icons.Outlined.CameraAlt
    ShellGlyph.Description -> Icons.Outlined.Description
    ShellGlyph.Mic -> Icons.Outlined.Mic
    ShellGlyph.Keyboard -> Icons.Outlined.Keyboard
    ShellGlyph.ViewList -> Icons.AutoMirrored.Outlined.ViewList
    ShellGlyph.MenuBook -> Icons.AutoMirrored.Outlined.MenuBook
    ShellGlyph.LinkOff -> Icons.Outlined.LinkOff
    ShellGlyph.FlashOn -> Icons.Outlined.FlashOn
    ShellGlyph.FlashOff -> Icons.Outlined.FlashOff
    ShellGlyph.Cameraswitch -> Icons.Outlined.Cameraswitch
}

/**
 * Draws the glyph's vector with the material3 Icon, tinted with the given color, and a null
 * contentDescription gives it no accessibility label.
 */
@Composable
fun ShellGlyphImage(
    glyph: ShellGlyph,
    tint: Color,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // The arguments are positional and follow Icon's order: vector, description, modifier, tint.
    Icon(glyph.vector(), contentDescription, modifier, tint)
}

/** An image bundled in the app's assets; the space stays empty while the asset is absent. */
@Composable
fun ShellAssetImage(path: String, modifier: Modifier = Modifier, contentDescription: String = "") {
    // The context is read during composition because the asset manager hangs off it.
    val context = LocalContext.current
    // The remember is keyed on path, so a bitmap is decoded once for each path, and a new path
    // decodes again on the composition thread.
    val bitmap = remember(path) {
        // runCatching turns a missing asset into null, decodeStream gives null for data it cannot
        // decode, and use closes the stream in both cases.
        runCatching { context.assets.open(path).use { BitmapFactory.decodeStream(it) } }.getOrNull()?.asImageBitmap()
    }
    // The empty Box takes the same modifier, so it keeps whatever size the caller set, such as
    // 20dp in WechatSignInLabel.
    if (bitmap != null) Image(BitmapPainter(bitmap), contentDescription, modifier) else Box(modifier)
}

/**
 * The button is a 44dp tappable box that centers a 24dp left chevron labelled "返回".
 */
@Composable
fun ShellBackButton(tint: Color = AuthColors.ink, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes before the size and the click handler in the chain.
    Box(
        modifier = modifier.size(44.dp).zhujClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        ShellGlyphImage(ShellGlyph.ChevronLeft, tint, Modifier.size(24.dp), "返回")
    }
}

/** Back row on top of a shell page opened on its own. */
@Composable
fun ShellBack(onBack: () -> Unit) {
    // The status bar is drawn with the page background first, so the back row sits directly under
    // it.
    ZhujStatusBar(shellPage)
    // The 48dp row is a little taller than the 44dp back button, and the 4dp horizontal padding
    // keeps the button close to the edge.
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShellBackButton(onClick = onBack)
    }
}

/**
 * The card is a full-width row with a brand-tinted glyph, a title over a one-line subtitle, an
 * optional badge and a trailing chevron, and a tap anywhere on it calls onContinue.
 */
@Composable
fun ShellCard(title: String, subtitle: String, badge: String? = null, glyph: ShellGlyph, onContinue: () -> Unit) {
    // Clip comes before background so the card color has the 16dp rounded corners, and the click
    // handler comes before padding so the padding is tappable too.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AuthColors.card)
            .zhujClickable(onClick = onContinue)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShellGlyphImage(glyph, AuthColors.brand, Modifier.size(28.dp))
        Spacer(Modifier.width(12.dp))
        // The weight(1f) column takes the width left after the fixed-size glyphs and badge, which
        // keeps the badge and chevron at the right edge.
        Column(Modifier.weight(1f)) {
            Text(title, color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = AuthColors.secondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // A null badge and an empty string both hide the badge, and the smart cast lets the badge
        // pass to Text as non-null.
        if (!badge.isNullOrEmpty()) {
            Text(badge, color = AuthColors.muted, fontSize = 12.sp)
        }
        ShellGlyphImage(ShellGlyph.ChevronRight, AuthColors.muted, Modifier.size(18.dp))
    }
}

/** The tab [tab] of the bar; drawn as active, with [selectedGlyph], when it is the [current] one. */
@Composable
private fun ShellTabItem(
    label: String,
    glyph: ShellGlyph,
    selectedGlyph: ShellGlyph,
    tab: Int,
    current: Int,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Only the selected item switches to brandInk, selectedGlyph and SemiBold, and all the others
    // use the secondary color.
    val selected = tab == current
    val tint = if (selected) AuthColors.brandInk else AuthColors.secondary
    Column(
        modifier = modifier.zhujClickable(onClick = onClick).padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label doubles as the icon's content description.
        ShellGlyphImage(if (selected) selectedGlyph else glyph, tint, Modifier.size(24.dp), label)
        Text(
            label,
            color = tint,
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

/**
 * Bottom bar of the five shell tabs (ShellTabs.HOME … MINE); [selected] is the tab drawn as active.
 */
@Composable
fun ShellTabBar(
    selected: Int,
    onHome: () -> Unit,
    onProjects: () -> Unit,
    onCamera: () -> Unit,
    onAi: () -> Unit,
    onMine: () -> Unit,
) {
    // ZhujBottomBar is given the card color before the row, the same color the row's background
    // uses.
    ZhujBottomBar(AuthColors.card)
    Row(
        modifier = Modifier.fillMaxWidth().background(AuthColors.card).padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The one weight(1f) modifier is shared by all five items, so each item gets a fifth of
        // the width inside the 8dp padding.
        val item = Modifier.weight(1f)
        // HOME and AI pass the same glyph twice, so on those tabs only the tint and the weight
        // show the selection.
        ShellTabItem("首页", ShellGlyph.Calendar, ShellGlyph.Calendar, ShellTabs.HOME, selected, onHome, item)
        ShellTabItem("项目", ShellGlyph.Folder, ShellGlyph.FolderFill, ShellTabs.PROJECTS, selected, onProjects, item)
        ShellTabItem("拍照", ShellGlyph.Camera, ShellGlyph.CameraFill, ShellTabs.CAMERA, selected, onCamera, item)
        ShellTabItem("AI", ShellGlyph.SmartToy, ShellGlyph.SmartToy, ShellTabs.AI, selected, onAi, item)
        ShellTabItem("我的", ShellGlyph.Person, ShellGlyph.PersonFill, ShellTabs.MINE, selected, onMine, item)
    }
}

/** Tapping another tab leaves the pushed page for that tab; tapping [current] stays. */
fun leaveTab0(current: Int, onLeave: (Int) -> Unit): Any = leaveTab(current, ShellTabs.HOME, onLeave)
/**
 * leaveTab1 to leaveTab4 work like leaveTab0, with PROJECTS, CAMERA, AI and MINE fixed as the tab.
 */
fun leaveTab1(current: Int, onLeave: (Int) -> Unit): Any = leaveTab(current, ShellTabs.PROJECTS, onLeave)
fun leaveTab2(current: Int, onLeave: (Int) -> Unit): Any = leaveTab(current, ShellTabs.CAMERA, onLeave)
fun leaveTab3(current: Int, onLeave: (Int) -> Unit): Any = leaveTab(current, ShellTabs.AI, onLeave)
fun leaveTab4(current: Int, onLeave: (Int) -> Unit): Any = leaveTab(current, ShellTabs.MINE, onLeave)

/**
 * For example, with current set to CAMERA, tapping AI calls onLeave(AI), while tapping CAMERA
 * calls nothing.
 */
private fun leaveTab(current: Int, tab: Int, onLeave: (Int) -> Unit) {
    if (tab != current) onLeave(tab)
}

/**
 * The tab bar on a page pushed over the shell (AI, camera): [current] is the tab it stands for.
 */
@Composable
fun ShellPushedTabBar(current: Int, onLeave: (Int) -> Unit) {
    // Passing current as selected makes the pushed page's own tab show as active, and each lambda
    // captures current and onLeave for its leaveTab call.
    ShellTabBar(
        selected = current,
        onHome = { leaveTab0(current, onLeave) },
        onProjects = { leaveTab1(current, onLeave) },
        onCamera = { leaveTab2(current, onLeave) },
        onAi = { leaveTab3(current, onLeave) },
        onMine = { leaveTab4(current, onLeave) },
    )
}
