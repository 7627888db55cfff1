@file:JvmMultifileClass
@file:JvmName("ShellPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.model.Project
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujAiEntry
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthScrim
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp

/**
 * The documents hub (page zhuj_docs): the cards of [DocsBodyItemsContent]; a card that needs a
 * project asks for it with [ZhujDocsBodyContent], the photos card opens the cloud photos and the
 * AI card the AI page [ZhujAiEntry] chooses.
 */
@Composable
fun ZhujDocsBody() {
    val nav = rememberZhujNav()
    val projects = remember { mutableStateOf<List<Project>>(emptyList()) }
    val pickKind = remember { mutableStateOf("") }
    val showCloudAlbum = remember { mutableStateOf(false) }
    val aiOpens = remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) { zhujCall { zhujHomeLoadProjects() }.first?.let { projects.value = it } }
    LaunchedEffect(showCloudAlbum.value) {
        if (showCloudAlbum.value) {
            showCloudAlbum.value = false
            nav.open("zhuj_cloud_photos")
        }
    }
    LaunchedEffect(aiOpens.intValue) { if (aiOpens.intValue > 0) nav.open(ZhujAiEntry.page()) }
    val cards = remember(nav) { DocsBodyItemsContent(nav, projects, pickKind, showCloudAlbum, aiOpens) }
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
            item { cards(this) }
        }
        if (pickKind.value.isNotBlank()) {
            AuthScrim { remember(nav) { ZhujDocsBodyContent("选择项目", projects, nav, pickKind) }() }
        }
    }
}

/** A card of kind [kind] ("logs", "contact", "visa") asks for a project; without any the project list opens. */
internal fun askProject(projects: MutableState<List<Project>>, pickKind: MutableState<String>, nav: ZhujNav, kind: String) {
    if (projects.value.isEmpty()) nav.open("zhuj_home") else pickKind.value = kind
}

/** Opens the page of [kind] for the picked project. */
internal fun openOrders(nav: ZhujNav, projectId: String, kind: String) {
    when (kind) {
        "logs" -> nav.open("zhuj_logs", "projectId" to projectId)
        "contact" -> nav.open("zhuj_contact_orders", "projectId" to projectId)
        "visa" -> nav.open("zhuj_visa_orders", "projectId" to projectId)
    }
}
