/*
 * Captures two ints, two object slots and flags. When invoked with a Composer and an Integer, it
 * casts the object slots to the types the selected composable needs: a time-step item, an info
 * row, a menu row or a clickable card. The first two constructors fix the selector at 3 and 0, and
 * the third takes it as an argument.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

/**
 * Composable callback that passes its captured values to one of several page composables,
 * chosen by {@code selector}.
 */
public final class PagesComposeThunk implements zc.e_2 {
  public final int selector;
  public final int first;
  public final int second;
  /**
   * text and payload are typed Object because their runtime types vary by selector. text is a
   * String for 0 to 2 but a zc.a_2 for the card. payload is a zc.c_2, a String, a zc.a_2 or a
   * zc.e_2, depending on the branch.
   */
  public final Object text;
  public final Object payload;
  public final int flags;

  public PagesComposeThunk(int first, int second, zc.a_2 text, zc.e_2 payload, int flags) {
    this.selector = 3;
    this.first = first;
    this.second = second;
    this.text = text;
    this.payload = payload;
    this.flags = flags;
  }

  @Override
  public final Object invoke(Object arg0, Object arg1) {
    switch (selector) {
      case 0: {
        String text = (String) this.text;
        zc.c_2 payload = (zc.c_2) this.payload;
        Composer composer = (Composer) arg0;
        int intValue = (Integer) arg1;
        return AccountPagesKt.timeStepItem(text, first, second, payload, flags, composer, intValue);
      }
      case 1: {
        String text = (String) this.text;
        String payload = (String) this.payload;
        Composer composer = (Composer) arg0;
        int intValue = (Integer) arg1;
        // The info row and menu row take their arguments interleaved as text, first, payload,
        // second. The time-step item instead takes both ints before payload.
        return LogPagesKt.infoRow(text, first, payload, second, flags, composer, intValue);
      }
      case 2: {
        String text = (String) this.text;
        zc.a_2 payload = (zc.a_2) this.payload;
        Composer composer = (Composer) arg0;
        int intValue = (Integer) arg1;
        return TeamPagesKt.menuRow(text, first, payload, second, flags, composer, intValue);
      }
      default: {
        zc.a_2 text = (zc.a_2) this.text;
        zc.e_2 payload = (zc.e_2) this.payload;
        Composer composer = (Composer) arg0;
        int intValue = (Integer) arg1;
        return WorkPagesKt.clickableCard(first, second, text, payload, flags, composer, intValue);
      }
    }
  }

  public PagesComposeThunk(String text, int first, int second, zc.c_2 payload, int flags) {
    this.selector = 0;
    this.text = text;
    this.first = first;
    this.second = second;
    this.payload = payload;
    this.flags = flags;
  }

  /**
   * Fits selectors 1 and 2, whose branches read payload as a String or a zc.a_2. Passing 0 would
   * cast payload to zc.c_2, and any other value would cast text to zc.a_2.
   */
  public PagesComposeThunk(String text, int first, Object payload, int second, int flags, int selector) {
    this.selector = selector;
    this.text = text;
    this.first = first;
    this.payload = payload;
    this.second = second;
    this.flags = flags;
  }

}
