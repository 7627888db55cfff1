/*
 * Holds the arguments for one of four section composables (account input, account options, log
 * input or team row) and replays them when invoked with a Composer and an Integer. Each
 * constructor hard-codes its caseId. The fields second, third and callback are typed loosely
 * because they carry different types in each case, and invoke casts them back according to caseId.
 * The constructors' parameter orders differ, so the constructor chosen decides both the branch and
 * what each shared field holds.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import graphics.path.y_2;

/** Shared composable-content lambdas for common section-building helpers. */
public final class PageSectionContent implements zc.e_2 {
  /**
   * Set only by the constructors, so only 0 to 3 occur: 0 is account input, 1 account options, 2
   * log input and 3 the team row.
   */
  public final int caseId;
  public final String text;
  public final Object second;
  public final Object third;
  public final boolean flag;
  public final lc.c_2 callback;
  public final int count;
  public final int extra;

  /**
   * Case 0: second is a String and third a y_2, matching the account input call.
   */
  public PageSectionContent(String text, String second, y_2 third, boolean flag,
                     zc.c_2 callback, int count, int extra) {
    this.caseId = 0;
    this.text = text;
    this.second = second;
    this.third = third;
    this.flag = flag;
    this.callback = callback;
    this.count = count;
    this.extra = extra;
  }

  /**
   * Case 1: second holds a zc.c_2 and third a zc.e_2, which invoke casts back for the account
   * options call.
   */
  public PageSectionContent(String text, boolean flag, int count, zc.c_2 callback,
                     zc.c_2 second, zc.e_2 third, int extra) {
    this.caseId = 1;
    this.text = text;
    this.flag = flag;
    this.count = count;
    this.callback = callback;
    this.second = second;
    this.third = third;
    this.extra = extra;
  }

  /**
   * Case 2: third holds the zc.a_2 that the log input receives after callback.
   */
  public PageSectionContent(String text, String second, boolean flag, zc.c_2 callback,
                     zc.a_2 third, int count, int extra) {
    this.caseId = 2;
    this.text = text;
    this.second = second;
    this.flag = flag;
    this.callback = callback;
    this.third = third;
    this.count = count;
    this.extra = extra;
  }

  /**
   * Case 3: third comes before second in the parameter list but is still stored in third, and the
   * team row call reads it before second.
   */
  public PageSectionContent(String text, zc.a_2 third, String second, boolean flag,
                     zc.a_2 callback, int count, int extra) {
    this.caseId = 3;
    this.text = text;
    this.third = third;
    this.second = second;
    this.flag = flag;
    this.callback = callback;
    this.count = count;
    this.extra = extra;
  }

  @Override
  public Object invoke(Object obj, Object obj1) {
    switch (caseId) {
      case 0:
        return AccountPagesKt.invokeAccountInput(text, (String) second, (y_2) third, flag,
            (zc.c_2) callback, count, extra, (Composer) obj, (Integer) obj1);
      case 1:
        return AccountPagesKt.invokeAccountOptions(text, flag, count, (zc.c_2) callback,
            (zc.c_2) second, (zc.e_2) third, extra, (Composer) obj, (Integer) obj1);
      case 2:
        return LogPagesKt.invokeLogInput(text, (String) second, flag, (zc.c_2) callback,
            (zc.a_2) third, count, extra, (Composer) obj, (Integer) obj1);
      default:
        return TeamPagesKt.invokeTeamRow(text, (zc.a_2) third, (String) second, flag,
            (zc.a_2) callback, count, extra, (Composer) obj, (Integer) obj1);
    }
  }
}
