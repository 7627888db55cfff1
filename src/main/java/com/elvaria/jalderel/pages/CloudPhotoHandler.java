/*
 * Captures a snapshot state map, one cloud photo and a mutable state. When invoked, it casts its
 * single argument to ClickEvent and hands all four to the click handler of either the cloud
 * library page or the cloud trash page.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import app.state.ClickEvent;

/**
 * Shared callback that passes its captured photo state and argument to one of the cloud page
 * handlers, chosen by {@code selector}.
 */
public final class CloudPhotoHandler implements zc.c_2 {
  public final int selector;
  public final SnapshotStateMap map;
  public final CloudLibraryPhoto photo;
  public final MutableState state;

  public CloudPhotoHandler(SnapshotStateMap map, CloudLibraryPhoto photo, MutableState state,
      int selector) {
    this.selector = selector;
    this.map = map;
    this.photo = photo;
    this.state = state;
  }

  @Override
  public final Object invoke(Object arg0) {
    // Selector 0 targets the library handler and any other value targets the trash handler. The
    // ClickEvent cast in each branch throws ClassCastException if the caller passes anything else.
    switch (selector) {
      case 0: {
        MutableState state = this.state;
        ClickEvent click = (ClickEvent) arg0;
        return AccountPagesKt$ZhujCloudLibrary$7$1$6$4$10$1$1$2.onCellCoordsChanged(map, photo, state, click);
      }
      default: {
        MutableState state = this.state;
        ClickEvent click = (ClickEvent) arg0;
        return AccountPagesKt$ZhujCloudTrash$5$1$4$4$1$1$2.onCellCoordsChanged(map, photo, state, click);
      }
    }
  }
}
