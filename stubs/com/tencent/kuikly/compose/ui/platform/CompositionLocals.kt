// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density

typealias SoftwareKeyboardController = androidx.compose.ui.platform.SoftwareKeyboardController

val LocalDensity: ProvidableCompositionLocal<Density> get() = androidx.compose.ui.platform.LocalDensity

val LocalFocusManager: ProvidableCompositionLocal<FocusManager> get() = androidx.compose.ui.platform.LocalFocusManager

val LocalSoftwareKeyboardController: ProvidableCompositionLocal<SoftwareKeyboardController?>
    get() = androidx.compose.ui.platform.LocalSoftwareKeyboardController
