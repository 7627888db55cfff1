package com.elvaria.jalderel.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.compose.ComposeKeys
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** Composition-scoped navigation service. Use inside @Composable. */
@Composable
fun rememberZhujNav(): ZhujNav {
    // Throws ClassCastException if the ambient pager isn't a Pager.
    val pager = ComposeKeys.LocalComposeContainer.current.pager as Pager
    // Rebuilt only when pager changes.
    return remember(pager) { ZhujNav(pager) }
}

/** Reads [key] with an empty-string fallback. */
fun JSONObject.str(key: String): String = optString(key, "")

/** Reads [key] of the page [params] with an empty-string fallback. */
@JvmName("strOf")
fun str(params: JSONObject, key: String): String = params.str(key)
