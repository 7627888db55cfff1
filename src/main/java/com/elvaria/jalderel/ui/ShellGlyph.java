/*
 * Enumerates the glyphs that a shell card can be given; getEntries returns them in declaration
 * order.
 */
package com.elvaria.jalderel.ui;

import kotlin.enums.EnumEntries;

/**
 * Ordinals follow declaration order, so inserting or reordering constants shifts the ordinal of
 * every constant after that point, which matters to any code that stores or compares ordinals.
 */
public enum ShellGlyph {
   Calendar(),
   Folder(),
   FolderFill(),
   Camera(),
   CameraFill(),
   Person(),
   PersonFill(),
   SmartToy(),
   Bubbles(),
   Doc(),
   PencilList(),
   CalendarCheck(),
   Tools(),
   Plus(),
   ArrowForward(),
   ArrowLeft(),
   ChevronRight(),
   ChevronLeft(),
   Mail(),
   Bell(),
   Headset(),
   Logout(),
   Sun(),
   PlusMinus(),
   Trend(),
   Cube(),
   Grid(),
   Swap(),
   Area(),
   Photos(),
   Cloud(),
   Trash(),
   ArrowUp(),
   Send(),
   PlusCircle(),
   Check(),
   Close(),
   BellOff(),
   CloudRain(),
   CloudSnow(),
   CloudSun(),
   Minus(),
   Gear(),
   Hand(),
   Refresh(),
   ChevronDown(),
   ChevronUp(),
   Search(),
   Cancel(),
   Campaign(),
   Star(),
   Contrast(),
   HelpOutline(),
   Chat(),
   ShieldLock(),
   Notifications(),
   Calculate(),
   Handyman(),
   EditNote(),
   Edit(),
   LocationOn(),
   EventAvailable(),
   Today(),
   PersonOutline(),
   CameraAlt(),
   Description(),
   Mic(),
   Keyboard(),
   ViewList(),
   MenuBook(),
   LinkOff(),
   FlashOn(),
   FlashOff(),
   Cameraswitch();

   /**
    * Built once during static initialization, so every getEntries call returns the same list
    * rather than a new values() array.
    */
   private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static EnumEntries<ShellGlyph> getEntries() {
      return $ENTRIES;
   }
}
