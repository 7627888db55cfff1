package com.elvaria.jalderel.bridge;

import hd.r_2;

import java.util.List;

import mc.y_2;

public final class ZhujNativeModuleKt {
    /**
     * Returns the shared empty list when r_2.Y0 holds for the input, or when parsing throws
     * anything at all, errors included.
     */
    static final List<PickedLocalFile> parsePickedLocalFiles(String raw) {
        boolean blank = r_2.Y0(raw);
        y_2 emptyList = y_2.a;
        if (blank) {
            return emptyList;
        }
        try {
            return parsePickedLocalFilesArray(new s8.a_2(raw));
        } catch (Throwable e) {
            return emptyList;
        }
    }

    /**
     * A null array or one with no elements gives the empty list. Elements that are not s8.c_2 are
     * skipped without notice. Kept entries keep their array order, and a missing name or mime
     * becomes "".
     */
    static final List<PickedLocalFile> parsePickedLocalFilesArray(s8.a_2 array) {
        if (array != null) {
            List values = array.a;
            if (values.size() != 0) {
                nc.c_2 builder = a.a_2.C();
                int size = values.size();
                for (int index = 0; index < size; index++) {
                    Object element = array.a(index);
                    s8.c_2 item;
                    if (element instanceof s8.c_2) {
                        item = (s8.c_2) element;
                    } else {
                        item = null;
                    }
                    if (item != null) {
                        String path = item.h("path", "");
                        // Skip blank paths and entries reporting an error
                        if (!r_2.Y0(path) && !hd.y_2.H0(path, "ERR:", false)) {
                            builder.add(new PickedLocalFile(path, item.h("name", ""), item.h("mime", "")));
                        }
                    }
                }
                return a.a_2.u(builder);
            }
        }
        return y_2.a;
    }
}
