/*
 * Route entry that reads projectId from the navigation parameters and shows that project's
 * attendance screen.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

@Composable
fun JalderelAttendance_Tree(params: NavParams) = ZhujAttendance(str(params, "projectId"))
