package app.vpn

data class ProductInfo(
    val sku: String,
    val title: String?,
    val description: String?,
    val price: String?,
    val productType: String?
) {
    /**
     * The text names the type ProductInfo, not ProductInfo, and prints all five fields.
     */
    override fun toString(): String =
        "ProductInfo(sku=$sku, title=$title, description=$description, price=$price, productType=$productType)"
}
