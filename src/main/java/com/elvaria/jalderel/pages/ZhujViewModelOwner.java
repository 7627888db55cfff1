package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Stable;

@Stable
public final class ZhujViewModelOwner implements ea.l {
  public static final int $stable = 0;

  /**
   * One store per owner, created with it and never replaced.
   */
  private final ea.k viewModelStore = new ea.k();

  @Override public ea.k getViewModelStore() {
    return viewModelStore;
  }
}
