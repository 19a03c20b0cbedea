/*
 * Holds the details of one subscription offer: the base plan id, offer id and offer token, the tag
 * and pricing-phase lists, and an installment-plan object. All fields are final and stored exactly
 * as passed in. Equality, hashing and text output each use all six fields, so two offers are equal
 * only when every field matches.
 */
package billing;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PlatformSubscriptionOfferDetails {
    public final String basePlanId;
    public final String offerId;
    public final String offerToken;

    public final List offerTags;

    public final List pricingPhases;

    public final PurchaseManager installmentPlanDetails;

    public PlatformSubscriptionOfferDetails(String basePlanId, String offerId, String offerToken, List offerTags, List pricingPhases, PurchaseManager installmentPlanDetails) {
        this.basePlanId = basePlanId;
        this.offerId = offerId;
        this.offerToken = offerToken;
        this.offerTags = offerTags;
        this.pricingPhases = pricingPhases;
        this.installmentPlanDetails = installmentPlanDetails;
    }

    public final boolean equals(Object obj) {
        // An exact class match is required, so null and any other type give false before the
        // identity shortcut is checked.
        if (obj != null && obj.getClass().equals(PlatformSubscriptionOfferDetails.class)) {
            if (this == obj) {
                return true;
            }
            PlatformSubscriptionOfferDetails platformSubscriptionOfferDetails = (PlatformSubscriptionOfferDetails) obj;
            // Intrinsics.areEqual compares the fields null-safely, so two null ids count as equal.
            return Intrinsics.areEqual(this.basePlanId, platformSubscriptionOfferDetails.basePlanId) && Intrinsics.areEqual(this.offerId, platformSubscriptionOfferDetails.offerId) && Intrinsics.areEqual(this.offerToken, platformSubscriptionOfferDetails.offerToken) && Intrinsics.areEqual(this.offerTags, platformSubscriptionOfferDetails.offerTags) && Intrinsics.areEqual(this.pricingPhases, platformSubscriptionOfferDetails.pricingPhases) && Intrinsics.areEqual(this.installmentPlanDetails, platformSubscriptionOfferDetails.installmentPlanDetails);
        }
        return false;
    }

    public final int hashCode() {
        // The hash is seeded with the class hash times 31, and the three strings are then passed
        // in turn through LogMessageBuilder.mixHash with 31. After that the tags, pricing phases
        // and installment plan are each added after multiplying by 31. Objects.hashCode makes a
        // null field contribute 0, so equal offers always give equal hashes.
        return Objects.hashCode(this.installmentPlanDetails) + ((Objects.hashCode(this.pricingPhases) + ((Objects.hashCode(this.offerTags) + logging.LogMessageBuilder.mixHash(logging.LogMessageBuilder.mixHash(logging.LogMessageBuilder.mixHash(PlatformSubscriptionOfferDetails.class.hashCode() * 31, 31, this.basePlanId), 31, this.offerId), 31, this.offerToken)) * 31)) * 31);
    }

    public final String toString() {
        // The output lists every field in declaration order, and null fields print as "null".
        return "PlatformSubscriptionOfferDetails(basePlanId=" + this.basePlanId + ", offerId=" + this.offerId + ", offerToken=" + this.offerToken + ", offerTags=" + this.offerTags + ", pricingPhases=" + this.pricingPhases + ", installmentPlanDetails=" + this.installmentPlanDetails + ")";
    }
}
