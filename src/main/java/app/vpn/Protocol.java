/*
 * Immutable value holding an id, display name and base priority, with field-based equality,
 * hashing and a readable string form.
 */
package app.vpn;

public final class Protocol {
   public final String id;
   public final String displayName;
   public final int basePriority;

   /**
    * id and displayName are not checked here, yet equals and hashCode dereference them, so both
    * must be non-null.
    */
   public Protocol(String id, String displayName, int basePriority) {
      this.id = id;
      this.displayName = displayName;
      this.basePriority = basePriority;
   }

   /**
    * Equal only when all three fields match. The same reference is equal without checking them,
    * and a non-Protocol argument, including null, is never equal.
    */
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof app.vpn.Protocol)) {
            return false;
         }

         app.vpn.Protocol protocol = (app.vpn.Protocol)other;
         if (!this.id.equals(protocol.id) || !this.displayName.equals(protocol.displayName) || this.basePriority != protocol.basePriority) {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      // Built only from the three fields equals compares, so equal instances feed identical inputs
      // and get the same hash.
      return Integer.hashCode(this.basePriority) + logging.LogMessageBuilder.mixHash(this.id.hashCode() * 31, 31, this.displayName);
   }

   public String toString() {
      // Example: id "x", displayName "X", priority 3 gives Protocol(id=x, displayName=X,
      // basePriority=3).
      StringBuilder builder = new StringBuilder("Protocol(id=");
      builder.append(this.id);
      builder.append(", displayName=");
      builder.append(this.displayName);
      builder.append(", basePriority=");
      return builder.append(this.basePriority).append(")").toString();
   }
}
