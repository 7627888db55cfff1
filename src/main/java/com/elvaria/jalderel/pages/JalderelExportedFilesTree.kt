package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/** 已导出文件浏览。 */
@Composable
fun JalderelExportedFiles_Tree(params: NavParams) =
    ZhujExportedFiles(str(params, "projectId"), str(params, "projectName"))
