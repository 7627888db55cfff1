// Stand-in for the UI framework's other core modules the tree names (FontModule, VsyncModule, PerformanceModule, MemoryCacheModule, NetworkModule).
package com.tencent.kuikly.core.module

class FontModule : Module() {
    override fun moduleName(): String = "KRFontModule"
}

class VsyncModule : Module() {
    override fun moduleName(): String = "KRVsyncModule"
}

class PerformanceModule : Module() {
    override fun moduleName(): String = "KRPerformanceModule"
}

class MemoryCacheModule : Module() {
    override fun moduleName(): String = "KRMemoryCacheModule"
}

class NetworkModule : Module() {
    override fun moduleName(): String = "KRNetworkModule"
}
