package app.vpn

data class ProductInfo2(
    val sku: String,
    val title: String?,
    val description: String?,
    val price: String?,
    val productType: String?
) {
    /**
     * The text names the type ProductInfo, not ProductInfo2, and prints all five fields.
     */
    override fun toString(): String =
        "ProductInfo(sku=$sku, title=$title, description=$description, price=$price, productType=$productType)"
}
