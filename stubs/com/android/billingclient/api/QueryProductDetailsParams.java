// Stand-in for Play Billing's com.android.billingclient.api.QueryProductDetailsParams: the
// products, by id and type, that queryProductDetailsAsync asks for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    public static final class Product {
        public static final class Builder {
            private String productId;
            private String productType;

            private Builder() {}

            public Builder setProductId(String id) {
                productId = id;
                return this;
            }

            public Builder setProductType(String type) {
                productType = type;
                return this;
            }

            public Product build() {
                return new Product(productId, productType);
            }
        }

        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        private List<Product> productList = new ArrayList<>();

        private Builder() {}

        public Builder setProductList(List<Product> products) {
            productList = products;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
