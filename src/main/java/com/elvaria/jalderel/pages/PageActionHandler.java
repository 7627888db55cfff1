/*
 * Lets six different page builders and actions run through one one-argument callback type, chosen
 * by kind. Each of the six constructors stores its arguments in the same nine Object fields and
 * sets a fixed kind. invoke casts the fields back and appends the incoming value as the last
 * argument. Kinds 0 to 4 go to AccountPagesKt or LogPagesKt, and the default branch goes to
 * WorkPagesKt.buildWorkItems. The field names don't match their contents in every kind; stateH,
 * for example, holds a State, a Map, an a_2 or a ZhujNav depending on the constructor.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import app.model.s9_2;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.List;
import java.util.Map;

import ld.b0_2;

import m6.x_2;

import n6.u_2;

import zc.a_2;
import zc.c_2;
import zc.e_2;

/** One-argument page callback; each constructor fixes {@code kind} and what the fields hold. */
public final class PageActionHandler implements c_2 {
  public final Object source;
  public final Object stateH;
  public final Object stateM;
  public final Object stateC;
  public final Object stateD;
  public final Object stateE;
  public final Object stateF;
  public final Object stateN;
  public final Object stateG;
  /**
   * The constructor used fixes this value; it is never passed in. The List and State constructor
   * sets 0, List and a_2 sets 1, b0_2 sets 2, ZhujNav sets 3, List with MutableStates sets 4, and
   * List and Map sets 5.
   */
  public final int kind;

  public PageActionHandler(List source, State stateH, State stateM, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF, SnapshotStateMap stateN, MutableState stateG) {
    this.kind = 0;
    this.source = source;
    this.stateH = stateH;
    this.stateM = stateM;
    this.stateC = stateC;
    this.stateD = stateD;
    this.stateE = stateE;
    this.stateF = stateF;
    this.stateN = stateN;
    this.stateG = stateG;
  }

  /**
   * Sets kind 5, which invoke handles in its default branch. Here stateE, stateF and stateN hold
   * e_2 callbacks, and stateG holds a c_2.
   */
  public PageActionHandler(List source, Map stateH, Map stateM, Map stateC, Map stateD, e_2 stateE, e_2 stateF, c_2 stateG, e_2 stateN) {
    this.kind = 5;
    this.source = source;
    this.stateH = stateH;
    this.stateM = stateM;
    this.stateC = stateC;
    this.stateD = stateD;
    this.stateE = stateE;
    this.stateF = stateF;
    this.stateG = stateG;
    this.stateN = stateN;
  }

  public PageActionHandler(List source, a_2 stateH, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF, MutableIntState stateM, MutableState stateG, MutableState stateN) {
    this.kind = 1;
    this.source = source;
    this.stateH = stateH;
    this.stateC = stateC;
    this.stateD = stateD;
    this.stateE = stateE;
    this.stateF = stateF;
    this.stateM = stateM;
    this.stateG = stateG;
    this.stateN = stateN;
  }

  /**
   * The ZhujNav goes into source. When kind 3 calls supportScreenAction, it is passed second,
   * after stateC.
   */
  public PageActionHandler(ZhujNav source, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF, MutableState stateG, MutableState stateH, MutableIntState stateM, MutableState stateN) {
    this.kind = 3;
    this.stateC = stateC;
    this.source = source;
    this.stateD = stateD;
    this.stateE = stateE;
    this.stateF = stateF;
    this.stateG = stateG;
    this.stateH = stateH;
    this.stateM = stateM;
    this.stateN = stateN;
  }

  public PageActionHandler(List source, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF, MutableState stateG, MutableState stateH, MutableIntState stateM, MutableState stateN) {
    this.kind = 4;
    this.source = source;
    this.stateC = stateC;
    this.stateD = stateD;
    this.stateE = stateE;
    this.stateF = stateF;
    this.stateG = stateG;
    this.stateH = stateH;
    this.stateM = stateM;
    this.stateN = stateN;
  }

  /**
   * For kind 2, stateH holds the ZhujNav while source holds the b0_2, and the MutableIntState sits
   * in stateN rather than stateM.
   */
  public PageActionHandler(b0_2 source, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF, ZhujNav stateH, MutableState stateG, MutableState stateM, MutableIntState stateN) {
    this.kind = 2;
    this.source = source;
    this.stateC = stateC;
    this.stateD = stateD;
    this.stateE = stateE;
    this.stateF = stateF;
    this.stateH = stateH;
    this.stateG = stateG;
    this.stateM = stateM;
    this.stateN = stateN;
  }

  @Override
  public Object invoke(Object value) {
    switch (this.kind) {
      case 0:
        // The incoming value is cast to u_2 only for kind 0 and to s9_2 only for kind 2. Kinds 1,
        // 3, 4 and 5 all cast it to x_2, so a caller must hand over the type that matches the
        // kind.
        return AccountPagesKt.buildCloudLibrary((List) this.source, (State) this.stateH, (State) this.stateM, (MutableState) this.stateC, (MutableState) this.stateD, (MutableState) this.stateE, (MutableState) this.stateF, (SnapshotStateMap) this.stateN, (MutableState) this.stateG, (u_2) value);
      case 1:
        return AccountPagesKt.buildAiV2Content((List) this.source, (a_2) this.stateH, (MutableState) this.stateC, (MutableState) this.stateD, (MutableState) this.stateE, (MutableState) this.stateF, (MutableIntState) this.stateM, (MutableState) this.stateG, (MutableState) this.stateN, (x_2) value);
      case 2:
        return AccountPagesKt.invokeAiV2Content((b0_2) this.source, (MutableState) this.stateC, (MutableState) this.stateD, (MutableState) this.stateE, (MutableState) this.stateF, (ZhujNav) this.stateH, (MutableState) this.stateG, (MutableState) this.stateM, (MutableIntState) this.stateN, (s9_2) value);
      case 3:
        return AccountPagesKt.supportScreenAction((MutableState) this.stateC, (ZhujNav) this.source, (MutableState) this.stateD, (MutableState) this.stateE, (MutableState) this.stateF, (MutableState) this.stateG, (MutableState) this.stateH, (MutableIntState) this.stateM, (MutableState) this.stateN, (x_2) value);
      case 4:
        return LogPagesKt.buildLogItems((List) this.source, (MutableState) this.stateC, (MutableState) this.stateD, (MutableState) this.stateE, (MutableState) this.stateF, (MutableState) this.stateG, (MutableState) this.stateH, (MutableIntState) this.stateM, (MutableState) this.stateN, (x_2) value);
      // Every constructor sets kind between 0 and 5, so only kind 5 reaches this branch.
      default:
        return WorkPagesKt.buildWorkItems((List) this.source, (Map) this.stateH, (Map) this.stateM, (Map) this.stateC, (Map) this.stateD, (e_2) this.stateE, (e_2) this.stateF, (c_2) this.stateG, (e_2) this.stateN, (x_2) value);
    }
  }
}
