/*
 * Captures the arguments of a team-page composable call and replays them when invoked with a
 * Composer and an Integer. Kind 0 renders through teamTagContent, and every other kind renders
 * through teamRoleContent.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import graphics.path.y_2;

// Composable-content callback for the team pages; kind selects the composable.
public final class TeamComposableDispatcher implements zc.e_2 {
  public final int kind;
  public final String content; public final y_2 style; public final boolean selected; public final boolean visible; public final zc.a_2 onClick; public final int paddingStart; public final int paddingEnd;
  public TeamComposableDispatcher(String content, y_2 style, boolean selected, boolean visible, zc.a_2 onClick, int paddingStart, int paddingEnd, int kind) { this.kind = kind; this.content = content; this.style = style; this.selected = selected; this.visible = visible; this.onClick = onClick; this.paddingStart = paddingStart; this.paddingEnd = paddingEnd; }
  /**
   * Both targets receive the seven captured values in the same order, followed by the Composer and
   * the unboxed int, so p1 must be a non-null Integer.
   */
  @Override public Object invoke(Object p0, Object p1) {
    switch (kind) {
      case 0: return TeamPagesKt.teamTagContent(content, style, selected, visible, onClick, paddingStart, paddingEnd, (Composer) p0, ((Integer) p1).intValue());
      default: return TeamPagesKt.teamRoleContent(content, style, selected, visible, onClick, paddingStart, paddingEnd, (Composer) p0, ((Integer) p1).intValue());
    }
  }
}
