package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * The work page contents the Java page classes bind. Orders and attendance: lambda_1 contact orders
 * (ZhujContactOrdersPage), lambda_2 the contact order editor, lambda_3 visa orders, lambda_4 the visa order
 * editor, lambda_5 the attendance project chooser, lambda_6 attendance.
 */
internal object `ComposableSingletons$WorkPagesKt` {
    // ── orders and attendance ──
    internal val lambda_1: @Composable (JSONObject) -> Unit = { ContactOrdersRoute(it) }
    internal val lambda_2: @Composable (JSONObject) -> Unit = { ZhujOrderEditor(str(it, "projectId"), str(it, "orderId"), false) }
    internal val lambda_3: @Composable (JSONObject) -> Unit = { VisaOrdersRoute(it) }
    internal val lambda_4: @Composable (JSONObject) -> Unit = { JalderelOrderEdit_Tree(it) }
    internal val lambda_5: @Composable (JSONObject) -> Unit = { JalderelAttendanceProjects_Tree(it) }
    internal val lambda_6: @Composable (JSONObject) -> Unit = { JalderelAttendance_Tree(it) }
    // ── end orders and attendance ──
    // ── logs: history (ZhujHistoryPage), month export, exported files ──
    internal val lambda_7: @Composable (JSONObject) -> Unit = { JalderelHistory_Tree(it) }
    internal val lambda_8: @Composable (JSONObject) -> Unit = { JalderelMonthExport_Tree(it) }
    internal val lambda_9: @Composable (JSONObject) -> Unit = { JalderelExportedFiles_Tree(it) }
}
