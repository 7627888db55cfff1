// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.animation.core

typealias Animatable<T, V> = androidx.compose.animation.core.Animatable<T, V>

typealias AnimationVector1D = androidx.compose.animation.core.AnimationVector1D
