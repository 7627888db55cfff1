// Stand-in for the UI framework's lifecycle port (com.tencent.kuikly.lifecycle): hands on to androidx.lifecycle.
package com.tencent.kuikly.lifecycle

typealias ViewModel = androidx.lifecycle.ViewModel

typealias ViewModelStore = androidx.lifecycle.ViewModelStore

typealias ViewModelStoreOwner = androidx.lifecycle.ViewModelStoreOwner

typealias Lifecycle = androidx.lifecycle.Lifecycle

typealias LifecycleOwner = androidx.lifecycle.LifecycleOwner

typealias LifecycleEventObserver = androidx.lifecycle.LifecycleEventObserver
