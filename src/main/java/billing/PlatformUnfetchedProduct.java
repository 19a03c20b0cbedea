package billing;

import app.result.ObjectUtils;

public final class PlatformUnfetchedProduct {
    public final String productId;

    public PlatformUnfetchedProduct(String productId) {
        this.productId = productId;
    }

    public final boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(PlatformUnfetchedProduct.class)) {
            if (this == obj) {
                return true;
            }
            return ObjectUtils.areEqual(this.productId, ((PlatformUnfetchedProduct) obj).productId);
        }
        return false;
    }

    public final int hashCode() {
        return ObjectUtils.hashOf(this.productId) + (PlatformUnfetchedProduct.class.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PlatformUnfetchedProduct(productId=");
        return strings.HashUtils.appendAndClose(this.productId, ")", sb);
    }
}
