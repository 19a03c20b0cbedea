/*
 * Identifies one product by id alone, and equality, hashing and text output all depend only on
 * that id.
 */
package billing;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformUnfetchedProduct {
    public final String productId;

    public PlatformUnfetchedProduct(String productId) {
        this.productId = productId;
    }

    public final boolean equals(Object obj) {
        // Only an exact PlatformUnfetchedProduct can be equal, and ids are compared null-safely.
        if (obj != null && obj.getClass().equals(PlatformUnfetchedProduct.class)) {
            if (this == obj) {
                return true;
            }
            return Intrinsics.areEqual(this.productId, ((PlatformUnfetchedProduct) obj).productId);
        }
        return false;
    }

    public final int hashCode() {
        // The hash is the class hash times 31 plus the id hash, so a null id adds 0 and leaves
        // just the class term.
        return Objects.hashCode(this.productId) + (PlatformUnfetchedProduct.class.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PlatformUnfetchedProduct(productId=");
        return sb.append(this.productId).append(")").toString();
    }
}
