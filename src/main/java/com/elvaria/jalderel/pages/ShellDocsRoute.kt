/*
 * Builds a full-screen documentation page as a top-aligned column on the shellPage background,
 * holding a back control above ZhujDocsBody. The handle from rememberZhujNav is obtained during
 * composition, and the back control's callback uses it to close the page. The navigation parameter
 * is never read.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.ShellBack
import com.elvaria.jalderel.ui.shellPage
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.ui.graphics.RectangleShape
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier

@Composable
fun shellDocsRoute(
    it: NavParams,
) {
    val nav = rememberZhujNav()
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    color = shellPage,
                    shape = RectangleShape,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Emitted first in the top-aligned column, so the back control sits above the
        // documentation body.
        ShellBack { nav.close() }
        ZhujDocsBody()
    }
}
