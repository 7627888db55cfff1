package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/** 月统计导出。 */
@Composable
fun JalderelMonthExport_Tree(params: NavParams) =
    ZhujMonthExport(str(params, "projectId"), str(params, "projectName"))
