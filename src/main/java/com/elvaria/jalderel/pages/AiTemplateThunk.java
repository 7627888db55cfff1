/*
 * Holds a template model, two mutable states and a navigator, and on invoke() forwards all four,
 * unchanged and in the same order, to either the submit handler or the pick handler of the
 * template pages.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import ld.b0_2;

/**
 * Shared callback that passes its captured values to one of several template page handlers,
 * chosen by {@code selector}.
 */
public final class AiTemplateThunk implements zc.a_2 {
  public final int selector;
  public final b0_2 model;
  public final MutableState state;
  public final MutableState state2;
  public final ZhujNav nav;

  public AiTemplateThunk(b0_2 model, MutableState state, MutableState state2,
      ZhujNav nav, int selector) {
    this.selector = selector;
    this.model = model;
    this.state = state;
    this.state2 = state2;
    this.nav = nav;
  }

  @Override
  public final Object invoke() {
    // Selector 0 routes to the submit handler, and every other value, not just 1, falls through to
    // the pick handler. An out-of-range selector therefore triggers a pick without any error.
    switch (selector) {
      case 0: {
        MutableState state2 = this.state2;
        ZhujNav nav = this.nav;
        return AiTemplatePagesKt.onSubmitRequested(model, state, state2, nav);
      }
      default: {
        MutableState state2 = this.state2;
        ZhujNav nav = this.nav;
        return AiTemplatePagesKt.onPickRequested(model, state, state2, nav);
      }
    }
  }
}
