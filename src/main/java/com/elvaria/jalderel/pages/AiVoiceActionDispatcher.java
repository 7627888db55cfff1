/*
 * Binds one AiVoiceState to one of three AccountPagesKt functions and calls it with that state
 * when invoked with no arguments.
 */
package com.elvaria.jalderel.pages;

// Zero-argument callbacks bound to an AiVoiceState.
public final class AiVoiceActionDispatcher implements zc.a_2 {
  public final int kind;
  public final AiVoiceState state;
  public AiVoiceActionDispatcher(AiVoiceState state, int kind) { this.kind = kind; this.state = state; }
  @Override public Object invoke() {
    // 0 runs aiV2VoiceAction and 1 runs supportVoice. Any other value, including a negative one,
    // falls through to invokeAiChatState.
    switch (kind) {
      case 0: return AccountPagesKt.aiV2VoiceAction(state);
      case 1: return AccountPagesKt.supportVoice(state);
      default: return AccountPagesKt.invokeAiChatState(state);
    }
  }
}
