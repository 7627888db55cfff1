/*
 * Captures one object and three ints. When called with a Composer and an Integer, it forwards them
 * to either the account page action button or the auth chrome header composable.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import com.elvaria.jalderel.ui.AuthChromeKt;

/**
 * Composable callback that passes its captured values to one of several composables, chosen by
 * {@code selector}.
 */
public final class ComposeChromeFn implements zc.e_2 {
  public final int selector;
  public final Object value;
  public final int first;
  public final int second;
  public final int third;

  public ComposeChromeFn(int first, Object value, int second, int third, int selector) {
    this.selector = selector;
    this.value = value;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public final Object invoke(Object arg0, Object arg1) {
    // The runtime type of value depends on selector: 0 needs a zc.a_2, and any other value needs a
    // String. A mismatched instance is accepted by the constructor and fails only here, with
    // ClassCastException.
    switch (selector) {
      case 0: {
        zc.a_2 value = (zc.a_2) this.value;
        Composer composer = (Composer) arg0;
        int intValue = (Integer) arg1;
        return AccountPagesKt.actionButton(value, first, second, third, composer, intValue);
      }
      default: {
        String value = (String) this.value;
        Composer composer = (Composer) arg0;
        int intValue = (Integer) arg1;
        return AuthChromeKt.chromeHeader(value, first, second, third, composer, intValue);
      }
    }
  }
}
