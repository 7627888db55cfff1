/*
 * Runs the privacy settings page around a single consent state. The checked, ready and dialog
 * flags are shared by the consent item, the two dialogs and one effect. Dialogs never send
 * requests: they write action and bump ticket. The effect keyed on ticket then loads or changes
 * the consent and re-reads it. A "version" of at least 1 counts as consent given. GoldSwitch and
 * SettingsEntry are the row widgets the settings cards use.
 */
@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.app
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthPage
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Privacy settings (zhuj_privacy): the AI data-processing consent switch, with its ask and
 * confirm-off dialogs, and the entries to the system permissions and the privacy policy.
 * Every change of the consent runs once per bump of ticket through [togglePrivacy].
 */
@Composable
fun ZhujPrivacy() {
    val nav = rememberZhujNav()
    // Off until the first read returns a version, so a failed first read shows the switch as off.
    val checked = remember { mutableStateOf(false) }
    // Becomes true after the first request finishes, whether it succeeded or failed.
    val ready = remember { mutableStateOf(false) }
    val askConsent = remember { mutableStateOf(false) }
    val confirmOff = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // The consent change the dialogs ask for, read by togglePrivacy when the ticket changes.
    val action = remember { mutableStateOf("") }
    val ticket = remember { mutableIntStateOf(0) }

    Box(Modifier.fillMaxSize()) {
        AuthPage(onBack = { nav.close() }, title = "隐私设置", horizontalPadding = 16) {
            Spacer(Modifier.height(12.dp))
            ZhujPrivacyConsentItem(checked, ready, askConsent, confirmOff)()
            Spacer(Modifier.height(12.dp))
            ZhujPrivacySettingsItem(nav)()
            ZhujPrivacyErrorItem(error)()
        }
        // The dialogs are drawn over the page inside the Box, so they cover its whole size.
        if (askConsent.value) AuthScrim { AiConsentAction(nav, askConsent, action, ticket) }
        if (confirmOff.value) AuthScrim { ConfirmOffAction(confirmOff, action, ticket) }
    }

    // Ticket 0 reads the consent in effect; each later ticket sends the chosen change.
    LaunchedEffect(ticket.intValue) {
        val repo = ZhujJalderelServices.app()
        val (body, err) = zhujCall {
            if (ticket.intValue == 0) loadAiConsent(repo) else togglePrivacy(repo, action)
            loadAiConsent(repo)
        }
        error.value = err
        if (body != null) {
            // A missing, non-integer or unparseable version is read as 0, which means off.
            // Example: version 2 switches on, version 0 switches off.
            val version = runCatching { Json.parseToJsonElement(body.toString()).jsonObject["version"]?.jsonPrimitive?.intOrNull }.getOrNull()
            checked.value = (version ?: 0) >= 1
        }
        // Set even on failure, so the page does not stay waiting after an error.
        ready.value = true
        // Repaints so the new switch state and error show at once.
        paintJalderelFrame()
    }
}

/** The gold switch of a settings card; disabled until [enabled]. */
@Composable
internal fun GoldSwitch(checked: Boolean, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Only the checked track and thumb are recoloured; other states keep the Switch defaults.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        colors = SwitchDefaults.colors(checkedTrackColor = AuthColors.brand, checkedThumbColor = AuthColors.onBrand),
    )
}

/** One entry of a settings card: glyph, title and a chevron. */
@Composable
internal fun SettingsEntry(title: String, glyph: ShellGlyph, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().zhujClickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShellGlyphImage(glyph, AuthColors.secondary, Modifier.size(22.dp))
        Spacer(Modifier.width(14.dp))
        Text(title, Modifier.weight(1f), color = AuthColors.ink, fontSize = 15.sp)
        ShellGlyphImage(ShellGlyph.ChevronRight, AuthColors.muted, Modifier.size(18.dp))
    }
}
