/*
 * Route entry that reads the projectId navigation parameter with str and passes it to
 * ZhujVisaOrders.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

internal object VisaOrdersRoute {
  @Composable
  operator fun invoke(params: NavParams) {
    ZhujVisaOrders(str(params, "projectId"))
  }
}
