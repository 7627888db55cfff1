/*
 * Holds the arguments for one of two deferred callbacks and runs it on invoke: a cloud trash photo
 * click for kind 0, or a dashboard quick-log continuation for kind 1. The two constructors store
 * different types in the same Object fields. For kind 0, text holds a photo, items a List and
 * session a MutableState; for kind 1 they hold a String, a ZhujNav and an s9_2. invoke casts them
 * back according to kind.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.model.s9_2;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.List;

import zc.a_2;

public final class CloudDashboardThunk implements a_2 {
  public final Object text;
  public final MutableState state;
  public final boolean flag;
  public final Object items;
  public final MutableState stateD;
  public final Object session;
  public final MutableState stateE;
  public final State stateM;
  /**
   * Only the constructors set this, 0 in the photo constructor and 1 in the text constructor;
   * invoke relies on it to pick casts that match what was stored.
   */
  public final int kind;

  public CloudDashboardThunk(boolean flag, CloudLibraryPhoto photo, List items, MutableState state, MutableState stateD, MutableState stateE, MutableState session, MutableState stateM) {
    this.kind = 0;
    this.flag = flag;
    this.text = photo;
    this.items = items;
    this.state = state;
    this.stateD = stateD;
    this.stateE = stateE;
    this.session = session;
    this.stateM = stateM;
  }

  public CloudDashboardThunk(String text, MutableState state, boolean flag, ZhujNav nav, MutableState stateD, s9_2 session, MutableState stateE, State stateM) {
    this.kind = 1;
    this.text = text;
    this.state = state;
    this.flag = flag;
    this.items = nav;
    this.stateD = stateD;
    this.session = session;
    this.stateE = stateE;
    this.stateM = stateM;
  }

  @Override
  public Object invoke() {
    switch (this.kind) {
      case 0:
        {
          CloudLibraryPhoto photo = (CloudLibraryPhoto) this.text;
          List items = (List) this.items;
          MutableState sessionState = (MutableState) this.session;
          MutableState lastState = (MutableState) this.stateM;
          // stateM is declared as State, but this branch casts it to MutableState. The photo
          // constructor only accepts a MutableState for that parameter, so the cast holds whenever
          // kind is 0.
          return AccountPagesKt$ZhujCloudTrash$5$1$4$4$1$1$2.onPhotoClick(this.flag, photo, items, this.state, this.stateD, this.stateE, sessionState, lastState);
        }
      default:
        {
          String text = (String) this.text;
          ZhujNav nav = (ZhujNav) this.items;
          s9_2 session = (s9_2) this.session;
          MutableState stateE = this.stateE;
          State stateM = this.stateM;
          return ShellPagesKt$ZhujDashboardBody$6$4.continueQuickLogAction(text, this.state, this.flag, nav, this.stateD, session, stateE, stateM);
        }
    }
  }
}
