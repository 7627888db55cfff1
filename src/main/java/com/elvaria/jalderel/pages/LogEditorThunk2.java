/*
 * Captures thirteen MutableStates plus two extra values so that one of three log editor routines
 * can run later with no arguments: submitEdits, applyEdits or retryMarkupUpload. The
 * sixteen-argument constructor takes kind from its caller and stores a Map and a
 * LogEditorViewModel. The fifteen-argument constructor always sets kind 2 and reuses the params
 * and viewModel fields for a pending MutableState and a MutableIntState. invoke casts those two
 * fields back according to kind, so the constructor chosen and the kind must agree.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.Map;

import zc.a_2;

/**
 * Log editor callback over thirteen shared states; {@code params} and {@code viewModel} hold a map and view model
 * for kinds 0 and 1, and a state and an int state for kind 2.
 */
public final class LogEditorThunk2 implements a_2 {
  public final MutableState draftState;
  public final MutableState editState;
  public final MutableState filterState;
  public final MutableState sortState;
  public final MutableState pageState;
  public final MutableState monthState;
  public final MutableState yearState;
  public final MutableState dayState;
  public final MutableState errorState;
  public final MutableState loadingState;
  public final MutableState savingState;
  public final MutableState selectedState;
  public final MutableState countState;
  public final Object params;
  public final Object viewModel;
  /**
   * The Map constructor accepts any int here. Passing 2, or any value other than 0 and 1, to it
   * sends a Map into the retry branch, where the MutableState cast fails.
   */
  public final int kind;

  public LogEditorThunk2(MutableState draftState, MutableState editState, MutableState filterState, MutableState sortState, MutableState pageState, MutableState monthState, MutableState yearState, MutableState dayState, MutableState errorState, MutableState loadingState, MutableState savingState, MutableState selectedState, MutableState countState, MutableState pendingState, MutableIntState indexState) {
    this.kind = 2;
    this.draftState = draftState;
    this.editState = editState;
    this.filterState = filterState;
    this.sortState = sortState;
    this.pageState = pageState;
    this.monthState = monthState;
    this.yearState = yearState;
    this.dayState = dayState;
    this.errorState = errorState;
    this.loadingState = loadingState;
    this.savingState = savingState;
    this.selectedState = selectedState;
    this.countState = countState;
    // Despite the field names, the pending state goes into params and the int state into
    // viewModel; the default branch of invoke reads them back from those same fields.
    this.params = pendingState;
    this.viewModel = indexState;
  }

  public LogEditorThunk2(Map params, LogEditorViewModel viewModel, MutableState draftState, MutableState editState, MutableState filterState, MutableState sortState, MutableState pageState, MutableState monthState, MutableState yearState, MutableState dayState, MutableState errorState, MutableState loadingState, MutableState savingState, MutableState selectedState, MutableState countState, int kind) {
    this.kind = kind;
    this.params = params;
    this.viewModel = viewModel;
    this.draftState = draftState;
    this.editState = editState;
    this.filterState = filterState;
    this.sortState = sortState;
    this.pageState = pageState;
    this.monthState = monthState;
    this.yearState = yearState;
    this.dayState = dayState;
    this.errorState = errorState;
    this.loadingState = loadingState;
    this.savingState = savingState;
    this.selectedState = selectedState;
    this.countState = countState;
  }

  @Override
  public Object invoke() {
    // Kinds 0 and 1 pass the same fifteen arguments, params and view model first, then the
    // thirteen states in field order. They differ only in calling submitEdits or applyEdits.
    switch (this.kind) {
      case 0:
        {
          Map params = (Map) this.params;
          LogEditorViewModel viewModel = (LogEditorViewModel) this.viewModel;
          MutableState selectedState = this.selectedState;
          MutableState countState = this.countState;
          return LogPagesKt$ZhujLogEditor$20$15$1.submitEdits(params, viewModel, this.draftState, this.editState, this.filterState, this.sortState, this.pageState, this.monthState, this.yearState, this.dayState, this.errorState, this.loadingState, this.savingState, selectedState, countState);
        }
      case 1:
        {
          Map params = (Map) this.params;
          LogEditorViewModel viewModel = (LogEditorViewModel) this.viewModel;
          MutableState selectedState = this.selectedState;
          MutableState countState = this.countState;
          return LogPagesKt$ZhujLogEditor$20$15$1.applyEdits(params, viewModel, this.draftState, this.editState, this.filterState, this.sortState, this.pageState, this.monthState, this.yearState, this.dayState, this.errorState, this.loadingState, this.savingState, selectedState, countState);
        }
      default:
        {
          // Here the thirteen states come first and the pending state and int index state come
          // last, the reverse of the layout used by the other two kinds.
          MutableState pendingState = (MutableState) this.params;
          MutableIntState indexState = (MutableIntState) this.viewModel;
          return LogPagesKt$ZhujLogEditor$20$10.retryMarkupUpload(this.draftState, this.editState, this.filterState, this.sortState, this.pageState, this.monthState, this.yearState, this.dayState, this.errorState, this.loadingState, this.savingState, this.selectedState, this.countState, pendingState, indexState);
        }
    }
  }
}
