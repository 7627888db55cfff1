package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import params.NavParams

@Composable
fun logFormatRoute(
    params: NavParams,
) {
    // projectId is forwarded exactly as read from the nav params, with no checks here.
    ZhujLogFormat(projectId = params.str("projectId"))
}
