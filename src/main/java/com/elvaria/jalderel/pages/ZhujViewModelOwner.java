/*
 * Owns one ViewModelStore, created along with the object, and returns that same store on every
 * call. ViewModels kept there therefore last as long as this owner does.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Stable;

@Stable
public final class ZhujViewModelOwner implements androidx.lifecycle.ViewModelStoreOwner {
  public static final int $stable = 0;

  private final androidx.lifecycle.ViewModelStore viewModelStore = new androidx.lifecycle.ViewModelStore();

  @Override public androidx.lifecycle.ViewModelStore getViewModelStore() {
    return viewModelStore;
  }
}
