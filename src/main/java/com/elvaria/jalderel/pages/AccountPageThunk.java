package com.elvaria.jalderel.pages;

/**
 * Shared callback that passes its captured values to one of several page handlers, chosen by
 * {@code selector}.
 */
public final class AccountPageThunk implements zc.a_2 {
  public final int selector;
  public final zc.c_2 block;
  public final int first;
  public final int second;

  public AccountPageThunk(zc.c_2 block, int first, int second, int selector) {
    this.selector = selector;
    this.block = block;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke() {
    // Only 0 picks timeStepChanged. Every other value, negatives included, runs timeStepAction
    // with the same first, second and block.
    switch (selector) {
      case 0: return AccountPagesKt.timeStepChanged(first, second, block);
      default: return AccountPagesKt.timeStepAction(first, second, block);
    }
  }
}
