/*
 * Five fixed constants; getEntries returns a list built once from values(), in declaration order.
 */
package app.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RouteOwner {
   SERVER,
   MOVED,
   OWN,
   PRIVATE,
   UNKNOWN;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
