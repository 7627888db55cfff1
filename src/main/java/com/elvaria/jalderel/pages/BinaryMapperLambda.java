/*
 * Adapts a pair of invoke arguments to one of seven static targets chosen by the int fixed at
 * construction. It casts or unboxes both Objects to the types that target expects and returns
 * whatever the target returns. The instance holds no other state, so one object per kind can be
 * reused.
 */
package com.elvaria.jalderel.pages;

import app.model.ChatMessage;

import java.util.List;

import zc.e_2;

public final class BinaryMapperLambda implements e_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;

    public BinaryMapperLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                String name = (String) p1;
                String content = (String) p2;

                return AccountPagesKt$ZhujAiChat$4$1$4$2$1$3.noOpStringPair(name, content);
            }
            case 1: {
                String name = (String) p1;
                String content = (String) p2;

                return AccountPagesKt$ZhujAiChat$4$1$4$2$1$4.ignoreChange(name, content);
            }
            case 2: {
                Integer row = (Integer) p1;
                SavedExport item = (SavedExport) p2;

                return WorkPagesKt.savedExportKey(row, item);
            }
            case 3: {
                Integer index = (Integer) p1;
                ChatMessage item = (ChatMessage) p2;

                return AccountPagesKt.chatMessageKey(index, item);
            }
            case 4: {
                // Arguments arrive as (list, id) but the target takes (id, list), so the order is
                // swapped here.
                List items = (List) p1;
                String id = (String) p2;

                return AccountPagesKt.cloudViewerSelect(id, items);
            }
            case 5: {
                // Unboxing a null Float throws NullPointerException, so case 5 and the default
                // case need both arguments non-null.
                float x = ((Float) p1).floatValue();
                float y = ((Float) p2).floatValue();

                return MarkGesture.onNormChanged(x, y);
            }
            // Any kind other than 0 to 5, such as 6 or -1, lands here.
            default: {
                float ev = ((Float) p1).floatValue();
                float value = ((Float) p2).floatValue();

                return ZhujWatermarkCameraKt.applyStepValues(ev, value);
            }
        }

    }
}
