/*
 * Renders the content shown after an export is saved: a title and body, then a close action and an
 * open action. Close only asks the view model to dismiss. Open passes the exported file path and
 * MIME type to the native layer reached through nav. It uses the system share for PDF and a local
 * open for every other type. An "ok" reply dismisses the sheet; any other reply is turned into a
 * message for vm.noteExport.
 */
package com.elvaria.jalderel.pages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

/**
 * 导出成功后的提示：关闭 / 打开
 */
@Composable
fun ExportSavedSheet(
    savedTitle: String,
    savedBody: String,
    vm: LogListViewModel,
    exportMime: String,
    nav: ZhujNav,
    exportPath: String,
) {
    // The elements are emitted with no enclosing layout of their own, so the caller's container
    // decides how they stack.
    Text(savedTitle, color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Medium)
    Spacer(Modifier.height(12.dp))
    Text(savedBody, color = AuthColors.ink, fontSize = 14.sp)
    Spacer(Modifier.height(16.dp))
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .clickable { vm.dismissExportSaved() }
                .padding(12.dp),
            contentAlignment = Alignment.Center,
        ) { Text("关闭", color = AuthColors.secondary, fontSize = 15.sp) }
        Box(
            modifier = Modifier
                .clickable {
                    // PDF 走系统分享，其余类型用本地应用打开
                    val result: String = if (exportMime == "application/pdf") {
                        nav.native().shareSystem(exportPath, exportMime)
                    } else {
                        nav.native().openLocal(exportPath, exportMime)
                    }
                    // Only the exact string "ok" counts as success; any other reply, including an
                    // empty string, goes to the error branch.
                    if (result == "ok") {
                        vm.dismissExportSaved()
                    } else {
                        // An "ERR:" prefix is stripped when present, so "ERR:no viewer" becomes
                        // "no viewer"; a reply without the prefix passes through unchanged.
                        val msg: String = result.removePrefix("ERR:")
                        // A bare "ERR:" or a whitespace-only reply leaves nothing readable, so a
                        // fixed hint suggesting an app to install is shown instead.
                        val display: String = if (msg.isBlank()) {
                            "手机上没有能打开该文件的应用，请安装 WPS"
                        } else {
                            msg
                        }
                        // dismissExportSaved is not called on this path, so the failure is only
                        // noted through the view model.
                        vm.noteExport(display)
                    }
                }
                .padding(12.dp),
            contentAlignment = Alignment.Center,
        ) { Text("打开", color = AuthColors.brand, fontSize = 15.sp, fontWeight = FontWeight.Medium) }
    }
}
