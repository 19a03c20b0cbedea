/*
 * Holds one host and address; resolve returns that address only for a case-insensitive host match,
 * else null.
 */
package app.vpn;

import java.net.InetAddress;

public final class ResolverCache {
   public String host;
   public InetAddress address;

   public final synchronized InetAddress resolve(String name) {
      // A null name throws; a null host never matches.
      boolean matches = name.equalsIgnoreCase(this.host);
      InetAddress cached;
      if (matches) {
         cached = this.address;
      } else {
         cached = null;
      }

      return cached;
   }
}
