/*
 * Holds fourteen captured arguments for an account-page composable call and replays them when
 * invoked with a Composer and an Integer, so the same call can be run again on each composition.
 * The kind fixed at construction picks the target in AccountPagesKt: 0 goes to buildCloudViewer,
 * and every other value goes to cloudViewer.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import java.util.List;

// Composable-content callback for the account pages; kind selects the composable.
public final class AccountComposableDispatcher implements zc.e_2 {
  public final int kind;
  public final List list; public final String title; public final boolean flagOne; public final boolean flagTwo; public final String subtitle; public final String label; public final boolean flagThree; public final boolean flagFour; public final zc.a_2 actionA; public final zc.a_2 actionB; public final zc.e_2 content; public final int sizeA; public final int sizeB; public final int sizeC;
  public AccountComposableDispatcher(List list, String title, boolean flagOne, boolean flagTwo, String subtitle, String label, boolean flagThree, boolean flagFour, zc.a_2 actionA, zc.a_2 actionB, zc.e_2 content, int sizeA, int sizeB, int sizeC, int kind) { this.kind = kind; this.list = list; this.title = title; this.flagOne = flagOne; this.flagTwo = flagTwo; this.subtitle = subtitle; this.label = label; this.flagThree = flagThree; this.flagFour = flagFour; this.actionA = actionA; this.actionB = actionB; this.content = content; this.sizeA = sizeA; this.sizeB = sizeB; this.sizeC = sizeC; }
  /**
   * p0 is cast to Composer and p1 is unboxed to int. A null or non-Integer p1 therefore throws
   * before either target runs. Both targets take the captured values in the same order, so the two
   * cases differ only in the function called.
   */
  @Override public Object invoke(Object p0, Object p1) {
    switch (kind) {
      case 0: return AccountPagesKt.buildCloudViewer(list, title, flagOne, flagTwo, subtitle, label, flagThree, flagFour, actionA, actionB, content, sizeA, sizeB, sizeC, (Composer) p0, ((Integer) p1).intValue());
      default: return AccountPagesKt.cloudViewer(list, title, flagOne, flagTwo, subtitle, label, flagThree, flagFour, actionA, actionB, content, sizeA, sizeB, sizeC, (Composer) p0, ((Integer) p1).intValue());
    }
  }
}
