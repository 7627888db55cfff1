/*
 * Derives a photo count from a page whose photos list holds loosely typed JSON. If the first
 * element is an object without an id, it is treated as a wrapper: an array under photos, list or
 * items gives the count by its size, and otherwise a numeric total, count or photoCount field is
 * used. In every other case the count is the number of list entries that are objects carrying an
 * id.
 */
package com.elvaria.jalderel.pages;

import collections.CollectionChecks;
import collections.CollectionUtils;

import java.util.List;

import json.JsonArray;
import json.JsonElement;
import json.JsonElementKt;
import json.JsonObject;
import json.JsonPrimitive;

import app.model.CameraPhotosPage;

import text.StringPrefixUtils;

public final class ShellViewModelsKt {
    private static final String UPDATE_SKIP_KEY = "zhuj_update_skipped_version";
    private static final String PROMO_DISMISS_KEY = "zhuj_promo_trial_dismissed";
    /**
     * Thirty seconds written in milliseconds.
     */
    private static final long HOME_UNREAD_POLL_MS = 30000;

    static final int cameraPhotoCount(CameraPhotosPage cameraPhotosPage) {
        List<JsonElement> list = cameraPhotosPage.photos;
        JsonElement firstElement = CollectionUtils.firstOrNull(list);
        JsonObject jsonObject = firstElement instanceof JsonObject ? (JsonObject) firstElement : null;
        // An object without an id is a wrapper holding the photos or their count.
        if (jsonObject != null && jsonObject.get("id") != null) {
            jsonObject = null;
        }
        if (jsonObject != null) {
            JsonElement jsonElement = (JsonElement) jsonObject.get("photos");
            // Keys are tried in the order photos, list, items; the first one present wins even if
            // it is not an array, and then the count falls through to the numeric keys below.
            if (jsonElement == null && (jsonElement = (JsonElement) jsonObject.get("list")) == null) {
                jsonElement = (JsonElement) jsonObject.get("items");
            }
            if (jsonElement instanceof JsonArray) {
                return ((JsonArray) jsonElement).content.size();
            }
            JsonElement jsonElement2 = (JsonElement) jsonObject.get("total");
            // Tried in the order total, count, photoCount; a missing, non-primitive or unparsable
            // value gives 0, for example total "12" yields 12 while total "abc" yields 0.
            if (jsonElement2 == null && (jsonElement2 = (JsonElement) jsonObject.get("count")) == null) {
                jsonElement2 = (JsonElement) jsonObject.get("photoCount");
            }
            JsonPrimitive jsonPrimitive = jsonElement2 instanceof JsonPrimitive ? (JsonPrimitive) jsonElement2 : null;
            if (jsonPrimitive != null) {
                String content = JsonElementKt.getContentOrNull(jsonPrimitive);
                Number number = content != null ? StringPrefixUtils.toIntOrNull(content) : null;
                if (number != null) {
                    return number.intValue();
                }
            }
            return 0;
        }
        // An empty list has no first element and lands here, counting as 0.
        if (list.isEmpty()) {
            return 0;
        }
        // Otherwise count the entries that carry an id.
        int i = 0;
        for (JsonElement jsonElement3 : list) {
            JsonObject jsonObject2 = jsonElement3 instanceof JsonObject ? (JsonObject) jsonElement3 : null;
            // Non-objects and objects without an id are skipped, so [{id:1},{name:x},{id:2}]
            // counts 2; the negative check catches the int count overflowing.
            if (jsonObject2 != null && jsonObject2.containsKey("id") && (i = i + 1) < 0) {
                CollectionChecks.throwCountOverflow();
                throw null;
            }
        }
        return i;
    }
}
