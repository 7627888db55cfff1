package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/* ── 考勤 ─────────────────────── */

@Composable
fun JalderelAttendanceProjects_Tree(it: NavParams) = ZhujAttendanceProjects()
