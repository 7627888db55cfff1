// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.foundation.lazy.grid

typealias GridItemSpan = androidx.compose.foundation.lazy.grid.GridItemSpan

typealias LazyGridItemScope = androidx.compose.foundation.lazy.grid.LazyGridItemScope

typealias LazyGridItemSpanScope = androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

typealias LazyGridScope = androidx.compose.foundation.lazy.grid.LazyGridScope

fun GridItemSpan(currentLineSpan: Int): GridItemSpan = androidx.compose.foundation.lazy.grid.GridItemSpan(currentLineSpan)
