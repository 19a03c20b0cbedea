/*
 * Holds the transaction id, token and product list from a user-choice billing event. Equality,
 * hashing and text output cover all three fields, and nulls are handled safely throughout.
 */
package billing;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PlatformUserChoiceDetails {
    public final String originalExternalTransactionId;
    public final String externalTransactionToken;

    public final List products;

    public PlatformUserChoiceDetails(String originalExternalTransactionId, String externalTransactionToken, List products) {
        this.originalExternalTransactionId = originalExternalTransactionId;
        this.externalTransactionToken = externalTransactionToken;
        this.products = products;
    }

    public final boolean equals(Object obj) {
        // An exact class match is required first, so a null argument or any other type returns
        // false.
        if (obj != null && obj.getClass().equals(PlatformUserChoiceDetails.class)) {
            if (this == obj) {
                return true;
            }
            PlatformUserChoiceDetails platformUserChoiceDetails = (PlatformUserChoiceDetails) obj;
            // All three fields must match, and a null field equals only another null.
            return Intrinsics.areEqual(this.originalExternalTransactionId, platformUserChoiceDetails.originalExternalTransactionId) && Intrinsics.areEqual(this.externalTransactionToken, platformUserChoiceDetails.externalTransactionToken) && Intrinsics.areEqual(this.products, platformUserChoiceDetails.products);
        }
        return false;
    }

    public final int hashCode() {
        // The two strings go through LogMessageBuilder.mixHash with 31, seeded by the class hash
        // times 31. The products hash is then added without a further multiply, and a null list
        // adds 0.
        return Objects.hashCode(this.products) + logging.LogMessageBuilder.mixHash(logging.LogMessageBuilder.mixHash(PlatformUserChoiceDetails.class.hashCode() * 31, 31, this.originalExternalTransactionId), 31, this.externalTransactionToken);
    }

    public final String toString() {
        return "PlatformUserChoiceDetails(originalExternalTransactionId=" + this.originalExternalTransactionId + ", externalTransactionToken=" + this.externalTransactionToken + ", products=" + this.products + ")";
    }
}
