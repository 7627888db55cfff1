/*
 * Lists permission purposes by prefix: five Camera, three Mic and one Notification purpose.
 * getEntries returns them in declaration order from one list built at class load.
 */
package com.elvaria.jalderel.ui;

import kotlin.enums.EnumEntries;

public enum PermissionPurposeKind {
   CameraSupport(),
   CameraAi(),
   CameraWatermark(),
   CameraLog(),
   CameraTemplate(),
   MicSupport(),
   MicAi(),
   MicLog(),
   NotificationReminder();

   private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static EnumEntries<PermissionPurposeKind> getEntries() {
      return $ENTRIES;
   }
}
