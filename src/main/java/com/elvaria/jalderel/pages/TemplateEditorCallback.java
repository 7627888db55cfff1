/*
 * Forwards template editor text input to one of two handlers, together with a callback, an
 * AiTemplateStructure and a MutableState captured at construction.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import ai.template.AiTemplateStructure;

// Template editor text-field callbacks.
public final class TemplateEditorCallback implements zc.c_2 {
  public final int kind;
  public final zc.c_2 callback; public final AiTemplateStructure transform; public final MutableState state;
  /**
   * Parameters arrive as kind, state, transform, callback, but both handlers receive them as
   * callback, transform, state, value.
   */
  public TemplateEditorCallback(int kind, MutableState state, AiTemplateStructure transform, zc.c_2 callback) { this.kind = kind; this.callback = callback; this.transform = transform; this.state = state; }
  @Override public Object invoke(Object value) {
    // 0 goes to onPhotoPlaceholderHeightChange. Every other kind goes to onPhotoMaxCountChange.
    switch (kind) {
      case 0: return AiTemplatePagesKt$TemplateEditor$2$1$1.onPhotoPlaceholderHeightChange(callback, transform, state, (String) value);
      default: return AiTemplatePagesKt$TemplateEditor$2$1$1.onPhotoMaxCountChange(callback, transform, state, (String) value);
    }
  }
}
