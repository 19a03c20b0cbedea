package app.vpn;

public enum StopReason {
   NONE,
   BY_RESTART,
   OTHER;

   /**
    * Built once from values() when the class loads. getEntries returns this same object on every
    * call.
    */
   private static final W8.a_2 $ENTRIES = J4.G6_2.a(values());

   public static W8.a_2 getEntries() {
      return $ENTRIES;
   }
}
