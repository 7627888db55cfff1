/*
 * Binds a chosen Integer n to one of two photo-area updates. At invoke time it applies that update
 * to the given AiTemplatePhotoArea, passing n first.
 */
package com.elvaria.jalderel.pages;

import ai.template.AiTemplatePhotoArea;

import zc.c_2;

/**
 * 捕获选值 [n] 的单参映射，按 [kind] 分派，调用时把 [n] 作首参传回。
 */
public final class IntegerSelectorFunction implements c_2 {
  public final int kind;

  public final Integer n;

  public IntegerSelectorFunction(
      Integer n,
      int kind) {
    this.kind = kind;
    this.n = n;
  }

  @Override
  public final Object invoke(Object p0) {
    // Kind 0 calls withPhotoColumns2 and every other kind calls applyPhotoMaxCount. n is handed on
    // boxed, so a null n reaches the callee as null.
    switch (kind) {
      case 0: {
        AiTemplatePhotoArea m = (AiTemplatePhotoArea) (p0);
        return AiTemplatePagesKt.withPhotoColumns2(n, m);
      }
      default: {
        AiTemplatePhotoArea m = (AiTemplatePhotoArea) (p0);
        return AiTemplatePagesKt.applyPhotoMaxCount(n, m);
      }
    }
  }
}
