/*
 * Packs the arguments of one list-item composable into an object that can be handed over as
 * two-argument content, then forwards them to either the template item renderer or the log item
 * renderer. The Composer and Integer supplied at call time are passed along. The constructor used
 * fixes caseId, and caseId alone picks the renderer. Because of that, the item field's runtime
 * type always matches the cast applied to it in invoke.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import app.model.f5_2;

/** Shared content lambdas for component composables. */
public final class ItemComposable implements zc.e_2 {
  /**
   * Set only by the constructors: 0 for the template item, 1 for the log item. invoke treats any
   * non-zero value as the log case.
   */
  public final int caseId;
  public final Object item;
  public final String title;
  public final boolean flagA;
  public final boolean flagB;
  public final zc.a_2 actionA;
  public final zc.a_2 actionB;
  public final zc.a_2 actionC;
  public final boolean flagC;
  public final int countA;
  public final int countB;

  public ItemComposable(f5_2 item, String title, boolean flagA, boolean flagB, zc.a_2 actionA,
                 zc.a_2 actionB, zc.a_2 actionC, boolean flagC, int countA, int countB) {
    this.caseId = 1;
    this.item = item;
    this.title = title;
    this.flagA = flagA;
    this.flagB = flagB;
    this.actionA = actionA;
    this.actionB = actionB;
    this.actionC = actionC;
    this.flagC = flagC;
    this.countA = countA;
    this.countB = countB;
  }

  public ItemComposable(xa.r_2 item, boolean flagA, boolean flagB, boolean flagC, String title,
                 zc.a_2 actionA, zc.a_2 actionB, zc.a_2 actionC, int countA, int countB) {
    this.caseId = 0;
    this.item = item;
    this.flagA = flagA;
    this.flagB = flagB;
    this.flagC = flagC;
    this.title = title;
    this.actionA = actionA;
    this.actionB = actionB;
    this.actionC = actionC;
    this.countA = countA;
    this.countB = countB;
  }

  /**
   * Each branch passes the stored values in the order its renderer expects, and the two orders
   * differ. obj must be a Composer and obj1 an Integer, or the casts throw ClassCastException.
   */
  @Override
  public Object invoke(Object obj, Object obj1) {
    switch (caseId) {
      case 0:
        return AiTemplatePagesKt.invokeTemplateItem((xa.r_2) item, flagA, flagB, flagC, title,
            actionA, actionB, actionC, countA, countB, (Composer) obj, (Integer) obj1);
      default:
        return LogPagesKt.invokeLogItem((f5_2) item, title, flagA, flagB, actionA, actionB,
            actionC, flagC, countA, countB, (Composer) obj, (Integer) obj1);
    }
  }
}
