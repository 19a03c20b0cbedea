package billing;

import app.result.ObjectUtils;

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
        if (obj != null && obj.getClass().equals(PlatformSubscriptionOfferDetails.class)) {
            if (this == obj) {
                return true;
            }
            PlatformSubscriptionOfferDetails platformSubscriptionOfferDetails = (PlatformSubscriptionOfferDetails) obj;
            return ObjectUtils.areEqual(this.basePlanId, platformSubscriptionOfferDetails.basePlanId) && ObjectUtils.areEqual(this.offerId, platformSubscriptionOfferDetails.offerId) && ObjectUtils.areEqual(this.offerToken, platformSubscriptionOfferDetails.offerToken) && ObjectUtils.areEqual(this.offerTags, platformSubscriptionOfferDetails.offerTags) && ObjectUtils.areEqual(this.pricingPhases, platformSubscriptionOfferDetails.pricingPhases) && ObjectUtils.areEqual(this.installmentPlanDetails, platformSubscriptionOfferDetails.installmentPlanDetails);
        }
        return false;
    }

    public final int hashCode() {
        return ObjectUtils.hashOf(this.installmentPlanDetails) + ((ObjectUtils.hashOf(this.pricingPhases) + ((ObjectUtils.hashOf(this.offerTags) + logging.LogMessageBuilder.mixHash(logging.LogMessageBuilder.mixHash(logging.LogMessageBuilder.mixHash(PlatformSubscriptionOfferDetails.class.hashCode() * 31, 31, this.basePlanId), 31, this.offerId), 31, this.offerToken)) * 31)) * 31);
    }

    public final String toString() {
        return "PlatformSubscriptionOfferDetails(basePlanId=" + this.basePlanId + ", offerId=" + this.offerId + ", offerToken=" + this.offerToken + ", offerTags=" + this.offerTags + ", pricingPhases=" + this.pricingPhases + ", installmentPlanDetails=" + this.installmentPlanDetails + ")";
    }
}
