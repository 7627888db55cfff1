/*
 * Captures only a variant. When applied, it casts its single argument to Project and passes it to
 * handleProjectSheetResult for variant 0, or to cloudLibraryResult for any other variant.
 */
package com.elvaria.jalderel.pages;

import app.model.Project;

import zc.c_2;

/** One-arg function on a Project; variant selects the body.
 */
public final class ScopeDispatchLambda implements c_2 {
  public final int variant;

  public ScopeDispatchLambda(int variant) {
    this.variant = variant;
  }

  @Override public Object invoke(Object arg) {
    switch (variant) {
      case 0: return ZhujWatermarkCameraKt.handleProjectSheetResult((Project) arg);
      default: return AccountPagesKt.cloudLibraryResult((Project) arg);
    }
  }
}
