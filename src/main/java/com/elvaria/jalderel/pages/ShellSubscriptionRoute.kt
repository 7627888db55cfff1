package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import params.NavParams

@Composable
fun shellSubscriptionRoute(
    it: NavParams,
) {
    // Nav params are not used; the history body takes no route input.
    ZhujSubscriptionHistoryBody()
}
