package com.elvaria.jalderel.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tencent.kuikly.core.pager.Pager
import s8.c_2
import v7.a_2

/** Composition-scoped navigation service. Use inside @Composable. */
@Composable
fun rememberZhujNav(): ZhujNav {
    // Throws ClassCastException if the ambient pager isn't a Pager.
    val pager = a_2.h.current.pager as Pager
    // Rebuilt only when pager changes.
    return remember(pager) { ZhujNav(pager) }
}

/** Reads [key] with an empty-string fallback. */
fun c_2.str(key: String): String = h(key, "")
