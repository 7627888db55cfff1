/*
 * Packs a screen's state into a no-argument action, using four Object slots and five MutableState
 * fields. Each variant has its own constructor, which fixes what every slot holds. On invoke() the
 * slots are cast back to that variant's types and everything goes to one of six handlers. The slot
 * names fit only some variants: header is a photo in variant 0, an int state in 1 and a List in 2.
 * Since the casts are the only type check, a constructor and its case must be changed together, or
 * the cast throws when the action fires.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.model.TeamMemberRow;

import com.elvaria.jalderel.nav.ZhujNav;
import com.elvaria.jalderel.ui.PermissionPurposeGate;
import com.elvaria.jalderel.ui.ZhujFlashToastHost;

import java.util.List;

import ai.template.AiUserTemplate;
import zc.a_2;

/**
 * Zero-arg action capturing page state; {@code variant} selects the body.
 */
public final class StateActionLambda implements a_2 {
  public final int variant;
  /**
   * header, owner, nav and pending are typed as Object because each variant stores a different
   * kind of value in them; the matching constructor shows which.
   */
  public final Object header;
  public final Object owner;
  public final Object nav;
  public final Object pending;
  public final MutableState nameState;
  public final MutableState flagState;
  public final MutableState selectedState;
  public final MutableState dialogState;
  /**
   * Holds a MutableIntState in variants 0 to 3 and a plain MutableState in 4 and 5. invoke() casts
   * it back to MutableIntState only for the first four.
   */
  public final MutableState countState;

  /**
   * Variant 0: header holds the CloudLibraryPhoto, nav the ZhujNav and pending an extra
   * MutableState, all read back by cloudViewerContent.
   */
  public StateActionLambda(CloudLibraryPhoto header, ld.b0_2 owner, ZhujNav nav,
      MutableState nameState, MutableState flagState, MutableState selectedState,
      MutableState dialogState, MutableState pending, MutableIntState countState) {
    this.variant = 0;
    this.header = header;
    this.owner = owner;
    this.nav = nav;
    this.nameState = nameState;
    this.flagState = flagState;
    this.selectedState = selectedState;
    this.dialogState = dialogState;
    this.pending = pending;
    this.countState = countState;
  }

  /**
   * Variant 1 stores every capture as state. header and countState each get a MutableIntState,
   * while owner, nav and pending each hold a MutableState, matching the casts in case 1.
   */
  public StateActionLambda(MutableIntState countState, MutableState nameState, MutableState flagState,
      MutableState selectedState, MutableState dialogState, MutableIntState header,
      MutableState pending, MutableState owner, MutableState nav) {
    this.variant = 1;
    this.header = header;
    this.nameState = nameState;
    this.flagState = flagState;
    this.selectedState = selectedState;
    this.dialogState = dialogState;
    this.countState = countState;
    this.pending = pending;
    this.owner = owner;
    this.nav = nav;
  }

  /**
   * Variant 2 stores a List in header, a TeamMemberRow in nav and a String in pending, and
   * startMove receives them in that order.
   */
  public StateActionLambda(ld.b0_2 owner, MutableState nameState, List header, TeamMemberRow nav,
      String pending, MutableState flagState, MutableState selectedState,
      MutableState dialogState, MutableIntState countState) {
    this.variant = 2;
    this.owner = owner;
    this.nameState = nameState;
    this.header = header;
    this.nav = nav;
    this.pending = pending;
    this.flagState = flagState;
    this.selectedState = selectedState;
    this.dialogState = dialogState;
    this.countState = countState;
  }

  /**
   * Variant 3 uses header for the PermissionPurposeGate and owner for one more MutableState.
   */
  public StateActionLambda(PermissionPurposeGate header, ZhujNav nav, MutableState nameState,
      MutableState flagState, MutableState selectedState, MutableState dialogState,
      MutableState pending, MutableState owner, MutableIntState countState) {
    this.variant = 3;
    this.header = header;
    this.nav = nav;
    this.nameState = nameState;
    this.flagState = flagState;
    this.selectedState = selectedState;
    this.dialogState = dialogState;
    this.pending = pending;
    this.owner = owner;
    this.countState = countState;
  }

  /**
   * Variants 4 and 5 differ in their seventh parameter: a ZhujFlashToastHost here and a
   * MutableState there. The static type of that argument at the call site decides which
   * constructor, and so which variant, is chosen.
   */
  public StateActionLambda(AiUserTemplate header, ld.b0_2 owner, MutableState nameState,
      MutableState flagState, MutableState selectedState, MutableState dialogState,
      ZhujFlashToastHost nav, MutableState pending, MutableState countState) {
    this.variant = 4;
    this.header = header;
    this.owner = owner;
    this.nameState = nameState;
    this.flagState = flagState;
    this.selectedState = selectedState;
    this.dialogState = dialogState;
    this.nav = nav;
    this.pending = pending;
    this.countState = countState;
  }

  /**
   * Here the seventh parameter is pending and the eighth is nav. invoke() passes pending before
   * nav to handleTemplateSave to match that order.
   */
  public StateActionLambda(AiUserTemplate header, ld.b0_2 owner, MutableState nameState,
      MutableState flagState, MutableState selectedState, MutableState dialogState,
      MutableState pending, MutableState nav, MutableState countState) {
    this.variant = 5;
    this.header = header;
    this.owner = owner;
    this.nameState = nameState;
    this.flagState = flagState;
    this.selectedState = selectedState;
    this.dialogState = dialogState;
    this.pending = pending;
    this.nav = nav;
    this.countState = countState;
  }

  @Override public Object invoke() {
    // Every constructor fixes variant to one of 0 to 5, so default is reached only by variant 5.
    // The last two branches pass countState without a cast, because those variants stored it as a
    // plain MutableState.
    switch (variant) {
      case 0: return AccountPagesKt.cloudViewerContent((CloudLibraryPhoto) header, (ld.b0_2) owner,
          (ZhujNav) nav, nameState, flagState, selectedState, dialogState,
          (MutableState) pending, (MutableIntState) countState);
      case 1: return AuthPagesKt$ZhujForgotPasswordForm$3.forgotPasswordAction((MutableIntState) countState,
          nameState, flagState, selectedState, dialogState, (MutableIntState) header, (MutableState) pending,
          (MutableState) owner, (MutableState) nav);
      case 2: return TeamPagesKt$ZhujTeamDetail$3$8$2.startMove((ld.b0_2) owner, nameState, (List) header,
          (TeamMemberRow) nav, (String) pending, flagState, selectedState, dialogState,
          (MutableIntState) countState);
      case 3: return AccountPagesKt.supportPermissionAction((PermissionPurposeGate) header, (ZhujNav) nav,
          nameState, flagState, selectedState, dialogState, (MutableState) pending,
          (MutableState) owner, (MutableIntState) countState);
      case 4: return AiTemplatePagesKt.handleTemplateAction((AiUserTemplate) header, (ld.b0_2) owner,
          nameState, flagState, selectedState, dialogState, (ZhujFlashToastHost) nav,
          (MutableState) pending, countState);
      default: return AiTemplatePagesKt.handleTemplateSave((AiUserTemplate) header, (ld.b0_2) owner,
          nameState, flagState, selectedState, dialogState, (MutableState) pending,
          (MutableState) nav, countState);
    }
  }
}
