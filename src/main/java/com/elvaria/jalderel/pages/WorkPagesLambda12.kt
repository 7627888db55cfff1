package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import navigation.NavParams

/* ── 考勤 ─────────────────────── */

@Composable
fun JalderelAttendanceProjects_Tree(it: NavParams) = ZhujAttendanceProjects()
