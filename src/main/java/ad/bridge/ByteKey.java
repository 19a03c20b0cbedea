/*
 * Wraps a byte array so it can serve as a hash key compared by content. equals and hashCode both
 * go through Arrays, so two keys holding equal bytes match even when they are different array
 * objects.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;

public final class ByteKey {
   /**
    * Held as given, so changing these bytes after the key is stored in a map changes its hash.
    */
   public final byte[] bytes;

   public ByteKey(byte[] bytes) {
      this.bytes = bytes;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof ByteKey)) {
         return false;
      } else {
         ByteKey other = (ByteKey) object;
         return Arrays.equals(bytes, other.bytes);
      }
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(bytes);
   }

   @Override
   public String toString() {
      return StringFog.decrypt("", "") + Arrays.toString(bytes) + "}";
   }
}
